/*
 * Supplies a fragment pager with pages from a caller-given list of fragments, each titled by
 * resolving the string resource id at the same index of titles through the context.
 */
package com.company.betswall.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.company.betswall.ui.base.BaseFragment;

import java.util.ArrayList;

public class MatchDetailFragmentManagerAdapter extends FragmentPagerAdapter {
    private ArrayList<BaseFragment> fragmentItems;
    private Context context;
    private int[] titles;

    public MatchDetailFragmentManagerAdapter(Context context, FragmentManager fm, ArrayList<BaseFragment> fragmentItems, int[] titles) {
        super(fm);
        this.fragmentItems = fragmentItems;
        this.context = context;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragmentItems.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentItems.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles must have at least as many entries as fragmentItems, or this index throws for the
        // later pages.
        return context.getString(titles[position]);
    }


}
