/*
 * Feeds a sticky-header list with fixture rows showing date, shortened team names and either a
 * score or "vs". Rows are recycled through a ViewHolder kept in each view's tag. Every position
 * reports the same header id, so the whole list forms a single group under an empty header view.
 * Tapping a row starts MatchDetailActivity with the fixture's matchId.
 */
package com.company.betswall.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.company.betswall.MatchDetailActivity;
import com.company.betswall.R;
import com.company.betswall.beans.response.GetStandingsPointsAndFormResponse;
import com.company.betswall.constants.DateConstants;
import com.company.betswall.customcomponent.RobotoRegularTextView;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class StandingMatchesAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private Context context;
    private ArrayList<GetStandingsPointsAndFormResponse.Fixture> fixtureList;
    private LayoutInflater layoutInflater;

    public StandingMatchesAdapter(Context context,
                                  ArrayList<GetStandingsPointsAndFormResponse.Fixture> fixtureList) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.fixtureList = fixtureList;
    }

    @Override
    public int getCount() {
        return fixtureList.size();
    }

    @Override
    public Object getItem(int position) {
        return fixtureList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final GetStandingsPointsAndFormResponse.Fixture fixture = fixtureList.get(position);

        // A new row inflates the layout and caches its views in a holder stored as the tag; a
        // recycled row gets its holder back from that tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(
                    R.layout.standings_match_fixture_item, parent, false);

            holder.layoutRoot = (RelativeLayout) convertView.findViewById(R.id.standings_match_fixture_item_layout);
            holder.date = (RobotoRegularTextView) convertView.findViewById(R.id.standings_match_fixture_item_date);
            holder.home = (RobotoRegularTextView) convertView.findViewById(R.id.standings_match_fixture_item_home);
            holder.score = (RobotoRegularTextView) convertView.findViewById(R.id.standings_match_fixture_item_score);
            holder.away = (RobotoRegularTextView) convertView.findViewById(R.id.standings_match_fixture_item_away);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.date.setText(DateConstants.epochToDateOnlyShort(fixture.matchDate));
        holder.home.setText(trimTeamName(fixture.HomeTeamName));
        holder.away.setText(trimTeamName(fixture.AwayTeamName));

        // Colors alternate by position: odd positions are white and even positions, starting at 0,
        // use the light green color.
        if (position % 2 != 0) {
            holder.layoutRoot.setBackgroundColor(convertView.getResources().getColor(R.color.white));
        }
        else {
            holder.layoutRoot.setBackgroundColor(convertView.getResources().getColor(R.color.lighterGreenPointTableColor));
        }
        // A type of "0" shows "vs" instead of a score, matched case-insensitively; any other value
        // shows "home - away" from the score fields.
        if (fixture.type.equalsIgnoreCase("0"))
            holder.score.setText("vs");
        else
            holder.score.setText(fixture.HomeTeamScore + " - " + fixture.AwayTeamScore);

        // Open fixture on MatchDetailActivity
        holder.layoutRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("matchId", fixture.matchId);
                Intent intent = new Intent(context, MatchDetailActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Returning the same id for every position puts all rows under one header.
        return 0L;
    }

    @Override
    public View getHeaderView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            ViewHolder holder = new ViewHolder();
            // Header rows use an empty layout, so the header only takes the space that layout
            // defines.
            view = layoutInflater.inflate(R.layout.layout_empty, viewGroup, false);
            view.setTag(holder);
        }
        else {
            ViewHolder holder = (ViewHolder) view.getTag();
        }
        return view;
    }

    public class ViewHolder {
        public RelativeLayout layoutRoot;
        public RobotoRegularTextView date;
        public RobotoRegularTextView home;
        public RobotoRegularTextView score;
        public RobotoRegularTextView away;
    }

    /**
     * Names longer than 12 characters keep the first 12 and get a trailing dot, so "Manchester
     * United" (17 characters) becomes "Manchester U.", while names of 12 characters or fewer are
     * returned unchanged.
     */
    private String trimTeamName(String teamName) {
        String newTeamName;
        if (teamName.length() > 12) {
            newTeamName = teamName.substring(0, 12) + ".";
        }
        else
            newTeamName = teamName;
        return newTeamName;
    }

}
