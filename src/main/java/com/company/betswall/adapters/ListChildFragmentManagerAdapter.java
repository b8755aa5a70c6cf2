/*
 * Supplies a ViewPager with a fixed list of ListChildFragment pages and their titles, where titles
 * holds string resource ids in the same order as the fragments.
 */
package com.company.betswall.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.company.betswall.ui.ListChildFragment;

import java.util.ArrayList;

public class ListChildFragmentManagerAdapter extends FragmentPagerAdapter {

    private ArrayList<ListChildFragment> fragmentItems;

    private int[] titles;
    private Context context;

    public ListChildFragmentManagerAdapter(Context context, FragmentManager fragmentManager, ArrayList<ListChildFragment> fragmentItems, int[] titles) {
        super(fragmentManager);
        this.fragmentItems = fragmentItems;
        this.context = context;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragmentItems.size();
    }

    /**
     * FragmentPagerAdapter calls this only when its FragmentManager has no fragment for the
     * position yet, so the prebuilt instance is returned as it is.
     */
    @Override
    public Fragment getItem(int position) {
        return fragmentItems.get(position);
    }

    /**
     * titles needs at least getCount() entries; a shorter array throws
     * ArrayIndexOutOfBoundsException for the later pages.
     */
    @Override
    public CharSequence getPageTitle(int position) {

        return context.getString(titles[position]);
    }

}
