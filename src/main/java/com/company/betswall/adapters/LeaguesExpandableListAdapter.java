/*
 * Backs an animated expandable list of countries, each expanding to the leagues in its
 * Country.ArrLeagues. Group rows show the country name and child rows the league name. Tapping a
 * league hands its League to the OnLeagueClickListener given in the constructor. Both row kinds
 * reuse recycled views through holders kept in the view tag.
 */
package com.company.betswall.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.betswall.R;
import com.company.betswall.beans.classes.Country;
import com.company.betswall.beans.classes.League;
import com.company.betswall.customcomponent.AnimatedExpandableListView;
import com.company.betswall.interfaces.OnLeagueClickListener;

import java.util.ArrayList;

public class LeaguesExpandableListAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {

    private LayoutInflater inflater;

    private ArrayList<Country> countries;

    //interface
    private OnLeagueClickListener onChildViewClickListener;

    public LeaguesExpandableListAdapter(Context context, ArrayList<Country> countries, OnLeagueClickListener onChildViewClickListener) {
        inflater = LayoutInflater.from(context);

        this.countries = countries;

        this.onChildViewClickListener = onChildViewClickListener;
    }

    /**
     * Indexes into the country's ArrLeagues, so both positions must be in range for their lists.
     */
    @Override
    public League getChild(int groupPosition, int childPosition) {
        return countries.get(groupPosition).ArrLeagues.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public Country getGroup(int i) {
        return countries.get(i);
    }

    @Override
    public int getGroupCount() {
        return countries.size();
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public View getGroupView(int groupPosition, boolean b, View view, ViewGroup viewGroup) {

        GroupHolder holder;

        Country country = getGroup(groupPosition);

        if (view == null) {

            holder = new GroupHolder();

            view = inflater.inflate(R.layout.league_parent_item, viewGroup, false);

            holder.title = (TextView) view.findViewById(R.id.countryTitleTV);
            holder.imageView = (ImageView) view.findViewById(R.id.countryImg);

            view.setTag(holder);
        } else {
            holder = (GroupHolder) view.getTag();
        }

        if (country.CountryName != null) {
            holder.title.setText(country.CountryName);
        }

        return view;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * The child count comes from the same league list that getChild indexes, so the two always
     * agree for a group.
     */
    @Override
    public int getRealChildrenCount(int groupPosition) {
        return countries.get(groupPosition).ArrLeagues.size();
    }

    /**
     * Rebinds the click listener on every call so a recycled row reports the league it now shows.
     */
    @Override
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {

        ChildHolder holder;

        final League item = getChild(groupPosition, childPosition);
        if (view == null) {

            holder = new ChildHolder();

            view = inflater.inflate(R.layout.league_child_item, viewGroup, false);

            holder.title = (TextView) view.findViewById(R.id.leagueTitleTV);

            view.setTag(holder);

        } else {
            holder = (ChildHolder) view.getTag();
        }

        if (item.leagueName != null) {
            holder.title.setText(item.leagueName);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onChildViewClickListener != null && item != null) {
                    onChildViewClickListener.onClicked(item);
                }
            }
        });

        return view;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    /**
     * Only swaps the list reference and does not notify, so the caller must call
     * notifyDataSetChanged for the list to redraw.
     */
    public void setData(ArrayList<Country> countries) {
        this.countries = countries;
    }

    /**
     * Caches a league row's title view in its tag.
     */
    private static class ChildHolder {
        TextView title;
    }

    /**
     * Caches a country row's views in its tag.
     */
    private static class GroupHolder {
        TextView title;
        ImageView imageView;
    }
}
