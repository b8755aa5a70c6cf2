/*
 * Shows a team's matches in a sticky-header list grouped by league, and marks each finished match
 * as won, drawn or lost for the team whose id is passed in. getHeaderId groups rows by numeric
 * leagueId, getHeaderView draws a league header with a fixed drawable loaded through Picasso, and
 * getView draws the match row with its date, team names, score and a form badge worked out by
 * getMatchResult. No screen is opened here: a row tap passes matchId to the OnMatchClickListener
 * and a header tap passes leagueId to the OnLeagueClickListener, and either listener may be null.
 */
package com.company.betswall.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.company.betswall.BetsWallApplication;
import com.company.betswall.R;
import com.company.betswall.beans.classes.Match;
import com.company.betswall.constants.DateConstants;
import com.company.betswall.interfaces.OnLeagueClickListener;
import com.company.betswall.interfaces.OnMatchClickListener;
import com.company.betswall.utils.ViewHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class TeamFixtureAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    private final Context mContext;
    private ArrayList<Match> matches;
    private LayoutInflater mInflater;
    /**
     * Result codes returned by getMatchResult and compared in getView; the badge text written
     * there uses the same letters.
     */
    private static final String won = "G";
    private static final String draw = "B";
    private static final String lose = "M";
    /**
     * Must not be null, because getMatchResult calls equals on it for every finished match.
     */
    private String teamId;
    private OnMatchClickListener onMatchClickListener;
    private OnLeagueClickListener onLeagueClickListener;

    public TeamFixtureAdapter(Context context, ArrayList<Match> fixtureMatches, String teamId,
                              OnMatchClickListener onMatchClickListener, OnLeagueClickListener onLeagueClickListener) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.matches = fixtureMatches;
        this.teamId = teamId;
        this.onMatchClickListener = onMatchClickListener;
        this.onLeagueClickListener = onLeagueClickListener;
    }

    @Override
    public int getCount() {
        return matches.size();
    }

    @Override
    public Object getItem(int position) {
        return matches.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        View rowView;
        if (convertView == null) {
            holder = new ViewHolder();
            rowView = mInflater.inflate(R.layout.team_fixture_row, parent, false);
            holder.dateTV = (TextView) rowView.findViewById(R.id.dateTV);
            holder.awayTeamTV = (TextView) rowView.findViewById(R.id.awayTeamTV);
            holder.homeTeamTV = (TextView) rowView.findViewById(R.id.homeTeamTV);
            holder.resultTV = (TextView) rowView.findViewById(R.id.resultTV);
            holder.formTV = (TextView) rowView.findViewById(R.id.formTV);
            holder.fixtureItemLL = (LinearLayout) rowView.findViewById(R.id.fixtureItemLL);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            rowView = convertView;
        }

        // Even positions get the dark gray colour and odd positions clear the background with
        // resource 0, so a recycled row drops the stripe of its former position.
        if (position % 2 == 0) {
            holder.fixtureItemLL.setBackgroundColor(mContext.getResources().getColor(R.color.rankingDarkGrayColor));
        } else {
            holder.fixtureItemLL.setBackgroundResource(0);
        }

        final Match match = matches.get(position);
        // A null entry skips all binding below, and the row is returned as it was last bound.
        if (match != null) {
            // Each text is written only when its field is non-null; otherwise the view keeps
            // whatever it held before.
            if (match.matchDateTime != null) {
                holder.dateTV.setText(DateConstants.epochToDate(match.matchDateTime));
            }
            if (match.teamAwayName != null) {
                holder.awayTeamTV.setText(match.teamAwayName);
            }
            if (match.teamHomeName != null) {
                holder.homeTeamTV.setText(match.teamHomeName);
            }

            // Only status "2" counts as finished and gets a score and form badge; any other status
            // shows "vs" and hides the badge while keeping its space. status must not be null.
            if (match.status.equals("2")) {
                // The score text needs both scores; if either is missing the text is cleared, not
                // left over from a recycled row.
                if (match.teamHomeScore != null && match.teamAwayScore != null) {
                    holder.resultTV.setText(match.teamHomeScore + " - " + match.teamAwayScore);
                } else {
                    holder.resultTV.setText("");
                }

                holder.formTV.setVisibility(View.VISIBLE);
                String matchResult = getMatchResult(match);
                if (matchResult.equals(won)) {
                    holder.formTV.setText("G");
                    holder.formTV.setBackgroundResource(R.drawable.win_bg);
                } else if (matchResult.equals(draw)) {
                    holder.formTV.setText("B");
                    holder.formTV.setBackgroundResource(R.drawable.draw_bg);
                } else {
                    holder.formTV.setText("M");
                    holder.formTV.setBackgroundResource(R.drawable.lose_bg);
                }
            } else {
                holder.resultTV.setText("vs");
                holder.formTV.setVisibility(View.INVISIBLE);
            }

            // The listener is replaced on each bind so it captures this row's match; nothing is
            // called when the listener or matchId is null.
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onMatchClickListener != null && match.matchId != null) {
                        onMatchClickListener.onClicked(match.matchId);
                    }
                }
            });

        }
        return rowView;
    }

    @Override
    public long getHeaderId(int position) {
        // Header ids come from leagueId parsed as an int, e.g. "42" gives 42; a null match or a
        // null leagueId puts the row under id 0, and leagueId must otherwise be numeric or
        // parseInt throws.
        if (matches.get(position) != null && matches.get(position).leagueId != null) {
            return Integer.parseInt(matches.get(position).leagueId);
        }
        return 0;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        final HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = mInflater.inflate(R.layout.league_header_view, parent, false);
            holder.leagueTV = (TextView) convertView.findViewById(R.id.leagueTitleTV);
            holder.leagueImg = (ImageView) convertView.findViewById(R.id.leagueImg);
            holder.leagueHeaderRL = (RelativeLayout) convertView.findViewById(R.id.leagueHeaderRL);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        final Match match = matches.get(position);
        if (match != null) {
            try {
                // Every header shows the same drawable, sized 60 dp square converted to pixels by
                // display density, e.g. 120 px at density 2.0; any exception is printed and the
                // league name is still bound.
                Picasso.with(mContext)
                        .load(R.drawable.fb)
                        .resize((int) (60 * BetsWallApplication.metrics.density), (int) (60 * BetsWallApplication.metrics.density))
                        .centerCrop()
                        .transform(new ViewHelper.RoundedTransformation())
                        .into(holder.leagueImg);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (matches.get(position) != null && matches.get(position).leagueName != null) {
                holder.leagueTV.setText(matches.get(position).leagueName);
            }

            // The header click passes the leagueId of the match at this position and does nothing
            // when the listener or leagueId is null.
            holder.leagueHeaderRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onLeagueClickListener != null && match.leagueId != null) {
                        onLeagueClickListener.onClicked(match.leagueId);
                    }
                }
            });

        }
        return convertView;
    }

    class ViewHolder {
        TextView dateTV;
        TextView awayTeamTV;
        TextView homeTeamTV;
        TextView resultTV;
        TextView formTV;
        LinearLayout fixtureItemLL;
    }

    class HeaderViewHolder {
        TextView leagueTV;
        ImageView leagueImg;
        RelativeLayout leagueHeaderRL;
    }

    /**
     * A score that fails to parse, null included, counts as 0, so home "2" with an unreadable away
     * score is judged as 2-0.
     */
    private String getMatchResult(Match match) {
        int homeScore = 0;
        int awayScore = 0;
        try {
            homeScore = Integer.parseInt(match.teamHomeScore);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            awayScore = Integer.parseInt(match.teamAwayScore);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The team counts as home only when teamId equals teamHomeId exactly; otherwise it is
        // handled as the away team and the outcome is mirrored, e.g. 1-3 with the team away
        // returns won.
        if (teamId.equals(match.teamHomeId)) {
            if (homeScore > awayScore) {
                return won;
            } else if (homeScore == awayScore) {
                return draw;
            } else {
                return lose;
            }
        } else {
            if (homeScore > awayScore) {
                return lose;
            } else if (homeScore == awayScore) {
                return draw;
            } else {
                return won;
            }
        }
    }
}
