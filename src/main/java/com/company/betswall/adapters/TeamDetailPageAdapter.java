/*
 * Serves two pages to a ViewPager, titled from two string resources, whose content views are
 * handed in from outside through the two setters. Until a setter has supplied a view,
 * instantiateItem shows a freshly inflated blank layout for that page. Each setter calls
 * notifyDataSetChanged, and getItemPosition returns POSITION_NONE for any page that is not one of
 * the supplied views, so the pager drops the blank page and calls instantiateItem again, which now
 * returns the supplied view.
 */
package com.company.betswall.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.company.betswall.R;

public class TeamDetailPageAdapter extends PagerAdapter {
    private String[] titles;

    private View kadroLayout;
    private View teamMatchFixturelLayout;

    public TeamDetailPageAdapter(Context context) {
        // The title array fixes the page count at two; position 0 shows teamMatchFixturelLayout
        // and position 1 shows kadroLayout.
        titles = new String[]{context.getString(R.string.match), context.getString(R.string.kadro)};
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        ((ViewPager) container).removeView((View) view);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) container.getContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View view = null;
        if (position == 0) {
            if (teamMatchFixturelLayout != null) {
                view = teamMatchFixturelLayout;
            } else {
                view = inflater.inflate(R.layout.blank_layout, null);
            }
        } else if (position == 1) {
            if (kadroLayout != null) {
                view = kadroLayout;
            } else {
                view = inflater.inflate(R.layout.blank_layout, null);
            }
        } else {
            view = inflater.inflate(0, null);
        }
        ((ViewPager) container).addView(view, 0);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Blank pages are recreated so a view supplied later replaces them.
        if (object == kadroLayout || object == teamMatchFixturelLayout) {
            return POSITION_UNCHANGED;
        }
        return POSITION_NONE;
    }

    public void setKadroLayout(View kadroLayout) {
        this.kadroLayout = kadroLayout;
        notifyDataSetChanged();
    }

    public void setTeamMatchFixturelLayout(View teamMatchFixturelLayout) {
        this.teamMatchFixturelLayout = teamMatchFixturelLayout;
        notifyDataSetChanged();
    }

}
