/*
 * Drives a ViewPager with four fixed pages whose titles come from string resources and whose
 * content views the caller can supply later. instantiateItem uses a supplied view when its field
 * is set and otherwise inflates a default layout. Each setter stores its view and calls
 * notifyDataSetChanged, after which getItemPosition makes the pager rebuild any page still showing
 * a default layout.
 */
package com.company.betswall.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.company.betswall.R;

public class MatchDetailPageAdapter extends PagerAdapter {
    private String[] titles;
    /**
     * Caller-supplied page views stay null until the matching setter runs, and a non-null one is
     * reused each time its page is instantiated.
     */
    private View matchDetailLayout, matchDetailStatsLayout, forumLayout, matchRateLayout;


    public MatchDetailPageAdapter(Context context) {
        // The title order fixes the page order: positions 0 to 3 map to the detail, stats, rate
        // and forum views in instantiateItem.
        this.titles = new String[4];
        this.titles[0] = context.getString(R.string.detail);
        this.titles[1] = context.getString(R.string.stats);
        this.titles[2] = context.getString(R.string.percents);
        this.titles[3] = context.getString(R.string.forum);
    }

    /**
     * The container must be the ViewPager itself, since both removal here and addition in
     * instantiateItem cast it.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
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
        LayoutInflater inflater = (LayoutInflater) container.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View instantiatedLayout = null;
        // Position picks the view: 0 is detail, 1 stats, 2 rate and 3 forum. getCount is 4, so the
        // last else only covers any other position.
        if (position == 0) {
            if (matchDetailLayout != null)
                instantiatedLayout = matchDetailLayout;
            else
                instantiatedLayout = inflater.inflate(R.layout.macth_detail_layout, null);
        } else if (position == 1) {
            if (matchDetailStatsLayout != null)
                instantiatedLayout = matchDetailStatsLayout;
            else
                instantiatedLayout = inflater.inflate(R.layout.match_detail_stats_layout, null);
        } else if (position == 2) {
            if (matchRateLayout != null)
                instantiatedLayout = matchRateLayout;
            else
                instantiatedLayout = inflater.inflate(R.layout.match_rates_layout, null);
        } else if (position == 3) {
            if (forumLayout != null)
                instantiatedLayout = forumLayout;
            else
                instantiatedLayout = inflater.inflate(R.layout.comment_layout, null);
        } else
            instantiatedLayout = inflater.inflate(R.layout.macth_detail_layout, null);

        ((ViewPager) container).addView(instantiatedLayout, 0);
        // The page's key object is the view itself, which is what isViewFromObject compares and
        // what destroyItem removes.
        return instantiatedLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages showing a default layout are recreated so a view supplied later replaces them.
        if (object == matchDetailLayout || object == matchDetailStatsLayout || object == matchRateLayout || object == forumLayout)
            return POSITION_UNCHANGED;
        return POSITION_NONE;
    }

    /**
     * Each setter calls notifyDataSetChanged so the pager asks getItemPosition again and recreates
     * pages that still hold an inflated default.
     */
    public void setforumLayout(View layout) {
        forumLayout = layout;
        notifyDataSetChanged();
    }


    public void setmatchDetailLayout(View matchDetailLayout) {
        this.matchDetailLayout = matchDetailLayout;
        notifyDataSetChanged();
    }

    public void setmatchDetailStatsLayout(View matchDetailStatsLayout) {
        this.matchDetailStatsLayout = matchDetailStatsLayout;
        notifyDataSetChanged();
    }


    public void setmatchRateLayout(View matchRateLayout) {
        this.matchRateLayout = matchRateLayout;
        notifyDataSetChanged();
    }
}
