/*
 * Binds a list of Fixture records to rows of a sticky-header list, grouping rows under one header
 * per league and giving each played match a result badge from the side of the team whose id is
 * passed in. The list calls getHeaderId to decide which rows share a header, getHeaderView to draw
 * that header with the league name and a rounded icon loaded by Picasso, and getView to draw each
 * match row. Both view methods reuse recycled views through holders kept in the view tag. Tapping
 * a row opens MatchDetailActivity with the fixture's matchId.
 */
package com.company.betswall.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.company.betswall.BetsWallApplication;
import com.company.betswall.MatchDetailActivity;
import com.company.betswall.R;
import com.company.betswall.beans.response.GetStandingsPointsAndFormResponse.Fixture;
import com.company.betswall.constants.DateConstants;
import com.company.betswall.customcomponent.RobotoMediumTextView;
import com.company.betswall.customcomponent.RobotoRegularTextView;
import com.company.betswall.utils.ViewHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class StandingsTeamFixtureAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    /**
     * The caller's list is kept by reference and read on every call, so getCount and the rows
     * follow whatever that list holds when the list view next asks.
     */
    private ArrayList<Fixture> fixtureList;
    private Context context;
    /**
     * Id of the team whose results are shown; getView compares it, ignoring case, with HomeTeamId
     * to decide whether a score counts for or against this team.
     */
    private String teamId;
    private LayoutInflater layoutInflater;

    public StandingsTeamFixtureAdapter(Context context, String teamId, ArrayList<Fixture> fixtureList) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.teamId = teamId;
        this.fixtureList = fixtureList;
    }

    /**
     * Caps a name at 12 characters plus a dot, e.g. a 15-character name becomes its first 12
     * characters followed by ".", while a name of 12 or fewer characters comes back unchanged;
     * name must not be null.
     */
    private String trimTeamName(String name) {
        if (name.length() > 12) {
            name = name.substring(0, 12) + ".";
        }
        return name;
    }

    /**
     * Holds the row's child views so a recycled row is rebound without repeating the findViewById
     * lookups.
     */
    public class ViewHolderItem {
        public RelativeLayout layout, layoutResult;
        public View viewResultBackground;
        public RobotoMediumTextView textViewResult;
        public RobotoRegularTextView textViewDate, textViewHome, textViewScore, textViewAway;
    }

    public class ViewHolderHeader {
        public RobotoMediumTextView textViewName;
        public ImageView imageIcon;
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
        return position;
    }

    /**
     * Rows with equal leagueId share one header; leagueId must be a decimal number string, e.g.
     * "17" gives header id 17, or Long.valueOf throws NumberFormatException.
     */
    @Override
    public long getHeaderId(int position) {
        return Long.valueOf(fixtureList.get(position).leagueId);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        final Fixture fixture = fixtureList.get(position);
        ViewHolderHeader holder;
        if (convertView == null) {
            holder = new ViewHolderHeader();
            convertView = layoutInflater.inflate(R.layout.standings_team_fixture_header, parent, false);
            holder.imageIcon = (ImageView) convertView.findViewById(R.id.standings_team_fixture_header_icon);
            holder.textViewName = (RobotoMediumTextView) convertView.findViewById(R.id.standings_team_fixture_header_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderHeader) convertView.getTag();
        }
        holder.textViewName.setText(fixture.leagueName);

        // The icon is requested by appending categoryName to a fixed image address and sized 25 dp
        // square, converted to pixels with the app's display density, e.g. 50 px at density 2.0;
        // any exception is printed and the header keeps its league name.
        try {
            Picasso.with(context)
                    .load("https://ws.sportsapp.example/images/countryflags/" + fixture.categoryName)
                    .resize((int) (25 * BetsWallApplication.metrics.density), (int) (25 * BetsWallApplication.metrics.density))
                    .centerCrop()
                    .transform(new ViewHelper.RoundedTransformation())
                    .into(holder.imageIcon);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Fixture fixture = fixtureList.get(position);
        ViewHolderItem holder;
        if (convertView == null) {
            holder = new ViewHolderItem();
            convertView = layoutInflater.inflate(R.layout.standings_team_fixture_item, parent, false);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.standings_team_fixture_item_layout);
            holder.layoutResult = (RelativeLayout) convertView.findViewById(R.id.standings_team_fixture_item_result_layout);
            holder.viewResultBackground = convertView.findViewById(R.id.standings_team_fixture_item_result);
            holder.textViewResult = (RobotoMediumTextView) convertView.findViewById(R.id.standings_team_fixture_item_result_text);
            holder.textViewDate = (RobotoRegularTextView) convertView.findViewById(R.id.standings_team_fixture_item_date);
            holder.textViewHome = (RobotoRegularTextView) convertView.findViewById(R.id.standings_team_fixture_item_home);
            holder.textViewScore = (RobotoRegularTextView) convertView.findViewById(R.id.standings_team_fixture_item_score);
            holder.textViewAway = (RobotoRegularTextView) convertView.findViewById(R.id.standings_team_fixture_item_away);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderItem) convertView.getTag();
        }
        // Date and both team names are written on every bind, so a recycled row never keeps the
        // previous fixture's values in them.
        holder.textViewDate.setText(DateConstants.epochToDateOnlyShort(fixture.matchDate));
        holder.textViewHome.setText(trimTeamName(fixture.HomeTeamName));
        holder.textViewAway.setText(trimTeamName(fixture.AwayTeamName));
        // A type of "0" is treated as not yet played: the result badge is hidden but keeps its
        // space in the layout, and the score slot shows "vs".
        if (fixture.type.equalsIgnoreCase("0")) {
            holder.layoutResult.setVisibility(View.INVISIBLE);
            holder.textViewScore.setText("vs");
        } else {
            holder.layoutResult.setVisibility(View.VISIBLE);
            holder.textViewScore.setText(fixture.HomeTeamScore + " - " + fixture.AwayTeamScore);
            // Equal score strings, compared ignoring case, count as a draw before any number is
            // parsed.
            if (fixture.HomeTeamScore.equalsIgnoreCase(fixture.AwayTeamScore)) {
                holder.textViewResult.setText(context.getString(R.string.b));
                holder.viewResultBackground.setBackgroundResource(R.drawable.standing_result_draw);
            } else {
                boolean homeWin;
                try {
                    // Scores are compared as integers after trimming, so "10" beats "9" and " 3"
                    // equals "3".
                    homeWin = Integer.parseInt(fixture.HomeTeamScore.trim()) > Integer.parseInt(fixture.AwayTeamScore.trim());
                } catch (NumberFormatException e) {
                    // A score that is not a number keeps the old text comparison instead of crashing.
                    homeWin = fixture.HomeTeamScore.compareTo(fixture.AwayTeamScore) > 0;
                }
                // The win badge is shown when this team's side matches the winning side: team at
                // home and 2-1 gives true == true, a win; team away and 2-1 gives false != true, a
                // loss. A teamId matching neither side is handled as the away team.
                boolean teamHome = fixture.HomeTeamId.equalsIgnoreCase(teamId);
                if (teamHome == homeWin) {
                    holder.textViewResult.setText(context.getString(R.string.g));
                    holder.viewResultBackground.setBackgroundResource(R.drawable.standing_result_win);
                } else {
                    holder.textViewResult.setText(context.getString(R.string.m));
                    holder.viewResultBackground.setBackgroundResource(R.drawable.standing_result_lost);
                }
            }
        }

        // Odd positions are white and even positions use the light green table colour, so rows
        // alternate and a recycled row takes the colour of its new position.
        if (position % 2 != 0) {
            holder.layout.setBackgroundColor(convertView.getResources().getColor(R.color.white));
        } else {
            holder.layout.setBackgroundColor(convertView.getResources().getColor(R.color.lighterGreenPointTableColor));
        }
        // A new listener is set on each bind so it captures the fixture now shown, not the one the
        // recycled row held before.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The id travels as a Serializable extra under the key "matchId"; the receiving
                // activity must read the same key and type.
                bundle.putSerializable("matchId", fixture.matchId);
                Intent intent = new Intent(context, MatchDetailActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        return convertView;
    }
}
