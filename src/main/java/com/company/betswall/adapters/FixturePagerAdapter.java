/*
 * Shows one ViewPager page per fixture week, each page a fixture_layout whose sticky-header list
 * shows that week's matches through FixtureStickyAdapter. Pages are plain Views used as their own
 * keys: instantiateItem adds and returns the view, isViewFromObject compares by identity, and
 * destroyItem removes it. Match clicks are passed through to the listener given at construction.
 */
package com.company.betswall.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.company.betswall.R;
import com.company.betswall.beans.classes.FixtureWeek;
import com.company.betswall.interfaces.OnMatchClickListener;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class FixturePagerAdapter extends PagerAdapter {
    private Context context;
    private OnMatchClickListener onMatchClickListener;
    private ArrayList<FixtureWeek> fixtureWeeks;

    public FixturePagerAdapter(Context context, ArrayList<FixtureWeek> fixtureWeeks, OnMatchClickListener onMatchClickListener) {
        super();
        this.context = context;
        this.onMatchClickListener = onMatchClickListener;
        this.fixtureWeeks = fixtureWeeks;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getCount() {
        return this.fixtureWeeks.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // falls back to the page position when the week order is not a number
        int weekId = position;
        try {
            // For example, a WeekOrder of "12" titles the page "12.Hafta"; a null or non-numeric
            // value makes parseInt throw NumberFormatException, and the zero-based position is
            // used instead.
            weekId = Integer.parseInt(this.fixtureWeeks.get(position).WeekOrder);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return weekId + ".Hafta";
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater layoutInflater = (LayoutInflater) container.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View fixtureLayout = layoutInflater.inflate(R.layout.fixture_layout, null);

        // A week without match days still gets a page, but its list has no adapter and stays
        // empty.
        if (this.fixtureWeeks != null && this.fixtureWeeks.size() > 0 && this.fixtureWeeks.get(position).ArrMatchDays != null && this.fixtureWeeks.get(position).ArrMatchDays.size() > 0) {
            //stickylistview
            StickyListHeadersListView stickyList = (StickyListHeadersListView) fixtureLayout.findViewById(R.id.fixtureLV);
            stickyList.setAdapter(new FixtureStickyAdapter(this.context, this.fixtureWeeks.get(position).ArrMatchDays, this.onMatchClickListener));
        }

        ((ViewPager) container).addView(fixtureLayout, 0);
        return fixtureLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((View) object);
    }

}
