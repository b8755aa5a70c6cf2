/*
 * Lists all matches of one fixture week as a single sorted sequence with sticky date headers. The
 * constructor flattens the per-day lists into matches and sorts them with Match.dateIdComparator.
 * getView draws each match row and getHeaderView draws its date, while getHeaderId groups rows
 * under a header by a number derived from matchDateTime. Row clicks pass the match id to the
 * OnMatchClickListener.
 */
package com.company.betswall.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.company.betswall.R;
import com.company.betswall.beans.classes.Match;
import com.company.betswall.beans.classes.MatchDay;
import com.company.betswall.constants.DateConstants;
import com.company.betswall.interfaces.OnMatchClickListener;

import java.util.ArrayList;
import java.util.Collections;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class FixtureStickyAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    private final Context mContext;
    private LayoutInflater mInflater;
    private OnMatchClickListener onMatchClickListener;
    private ArrayList<Match> matches;

    /**
     * Days whose ArrMatches is null are skipped, but matchDays itself must be non-null.
     */
    public FixtureStickyAdapter(Context context, ArrayList<MatchDay> matchDays, OnMatchClickListener onMatchClickListener) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.onMatchClickListener = onMatchClickListener;
        this.matches = new ArrayList<>();
        //gun bazli gelen structure u tek bir structure da cevirelim
        for (int i = 0; i < matchDays.size(); i++) {
            if (matchDays.get(i).ArrMatches != null) {
                this.matches.addAll(matchDays.get(i).ArrMatches);
            }
        }

        //mac gunlerine gore sort edelim
        Collections.sort(this.matches, Match.dateIdComparator);
    }



    /**
     * A match counts as finished only when status is the string "2"; only then does getView show a
     * score.
     */
    private boolean isMatchFinished(Match match) {
        if (match.status.equals("2")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Removes every dot so the date text can be parsed as a number; for example, "12.34" becomes
     * "1234".
     */
    private String setDateId(String datetime) {
        return datetime.replaceAll("\\.", "");
    }

    @Override
    public int getCount() {
        return matches.size();
    }

    @Override
    public long getHeaderId(int i) {
        try {
            if (matches.get(i) != null && matches.get(i).matchDateTime != null) {
                return Integer.parseInt(setDateId(matches.get(i).matchDateTime));
            } else {
                return 0;
            }
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        final HeaderViewHolder[] holder = new HeaderViewHolder[1];
        if (convertView == null) {
            holder[0] = new HeaderViewHolder();
            convertView = mInflater.inflate(R.layout.fixture_header_item, parent, false);
            holder[0].dateTV = (TextView) convertView.findViewById(R.id.dateTV);
            convertView.setTag(holder[0]);
        } else {
            holder[0] = (HeaderViewHolder) convertView.getTag();
        }

        final Match match = matches.get(position);
        // The header text comes from epochToDate, separately from the numeric id used for
        // grouping.
        if (match != null && match.matchDateTime != null) {
            holder[0].dateTV.setText(DateConstants.epochToDate(match.matchDateTime));
        }
        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return this.matches.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder[] holder = new ViewHolder[1];
        if (convertView == null) {
            holder[0] = new ViewHolder();
            convertView = mInflater.inflate(R.layout.fixture_row, parent, false);

            holder[0].timeTV = (TextView) convertView.findViewById(R.id.timeTV);
            holder[0].awayTeamTV = (TextView) convertView.findViewById(R.id.awayTeamTV);
            holder[0].homeTeamTV = (TextView) convertView.findViewById(R.id.homeTeamTV);
            holder[0].resultTV = (TextView) convertView.findViewById(R.id.resultTV);
            holder[0].fixtureItemLL = (LinearLayout) convertView.findViewById(R.id.fixtureItemLL);
            convertView.setTag(holder[0]);
        } else {
            holder[0] = (ViewHolder) convertView.getTag();
        }


        // Even positions are shaded and odd ones have their background cleared, so a recycled row
        // never keeps the shade of its earlier position.
        if (position % 2 == 0) {
            holder[0].fixtureItemLL.setBackgroundColor(this.mContext.getResources().getColor(R.color
                    .rankingDarkGrayColor));
        } else {
            holder[0].fixtureItemLL.setBackgroundResource(0);
        }
        final Match match = this.matches.get(position);
        if (match != null) {
            // The time is blanked when absent so a recycled row does not show another match's
            // minute.
            if (match.matchMinute != null) {
                holder[0].timeTV.setText(match.matchMinute);
            } else {
                holder[0].timeTV.setText("");
            }
            if (match.teamAwayName != null) {
                holder[0].awayTeamTV.setText(match.teamAwayName);
            }
            if (match.teamHomeName != null) {
                holder[0].homeTeamTV.setText(match.teamHomeName);
            }
            // A finished match shows "home - away", or nothing if either score is missing; any
            // other match shows "vs".
            if (isMatchFinished(match)) {
                if (match.teamHomeScore != null && match.teamAwayScore != null) {
                    holder[0].resultTV.setText(match.teamHomeScore + " - " + match.teamAwayScore);
                } else {
                    holder[0].resultTV.setText("");
                }
            } else {
                holder[0].resultTV.setText("vs");
            }
            // A new listener is set on each bind so the click reports the match now shown; it does
            // nothing when no listener was given.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onMatchClickListener != null) {
                        onMatchClickListener.onClicked(match.matchId);
                    }
                }
            });

        }


        return convertView;
    }

    /**
     * Cached child views stored in the row's tag, so findViewById runs only when a row is first
     * inflated.
     */
    class ViewHolder {
        TextView awayTeamTV;
        LinearLayout fixtureItemLL;
        TextView homeTeamTV;
        TextView resultTV;
        TextView timeTV;
    }

    class HeaderViewHolder {
        TextView dateTV;
    }
}
