/*
 * Shows head-to-head and recent form fixtures in a RecyclerView, where one list mixes header
 * entries and match entries and each entry's isHeader flag picks the row type. Header rows show a
 * title chosen by the entry's header type, inserting the away or home team name for the two form
 * sections. Match rows show date, team names, score and an optional coloured result badge, and
 * bold the winner only under the last-ten-matches header. Tapping a match row sends its match id
 * to a listener that can be set at any time.
 */
package com.company.betswall.adapters;

import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.company.betswall.R;
import com.company.betswall.beans.response.GetLiveMatchH2HResponse;
import com.company.betswall.beans.response.GetStandingsPointsAndFormResponse;
import com.company.betswall.constants.DateConstants;

import java.util.ArrayList;

public class H2HAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_ITEM = 2;
    /**
     * Count, row type and binding all read this list directly by position, so it must not change
     * without the adapter being notified.
     */
    private final ArrayList<GetLiveMatchH2HResponse.FixtureH2H> fixtureH2Hs;
    private final String awayTeamName;
    private final String homeTeamName;
    private OnH2HItemClickListener h2HItemClickListener;

    public H2HAdapter(ArrayList<GetLiveMatchH2HResponse.FixtureH2H> fixtureH2Hs,
                      String awayTeamName, String homeTeamName) {
        this.fixtureH2Hs = fixtureH2Hs;
        this.awayTeamName = awayTeamName;
        this.homeTeamName = homeTeamName;
    }

    @Override
    public int getItemCount() {
        return fixtureH2Hs.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (fixtureH2Hs.get(position).isHeader()) {
            return TYPE_HEADER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                 int position) {
        GetLiveMatchH2HResponse.FixtureH2H fixture = fixtureH2Hs.get(position);
        if (getItemViewType(position) == TYPE_ITEM) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // Parity uses the adapter position with headers counted, so the stripe pattern can
            // shift after each header; e.g. a header at 0 puts the first match at 1 on white.
            if (position % 2 == 0) {
                itemViewHolder.setBackgroundColorLightGreen();
            } else {
                itemViewHolder.setBackgroundColorWhite();
            }
            itemViewHolder.bind(fixture);
        } else {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.bind(fixture);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        // Any view type other than TYPE_HEADER gets a match row, which fits getItemViewType
        // returning only these two values.
        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_header_h2h, parent, false);
            return new HeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_h2h, parent, false);
            return new ItemViewHolder(view);
        }
    }

    /**
     * May be called after rows are bound, because each click reads this field at tap time rather
     * than capturing it at bind.
     */
    public void setH2HItemClickListener(OnH2HItemClickListener h2HItemClickListener) {
        this.h2HItemClickListener = h2HItemClickListener;
    }

    public interface OnH2HItemClickListener {
        void onH2HItemClick(String matchId);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView dateTextView;
        TextView homeTeamTextView;
        TextView awayTeamTextView;
        TextView wonStatusTextView;
        TextView scoreResultTextView;

        public ItemViewHolder(View view) {
            super(view);
            dateTextView = (TextView) view.findViewById(R.id.dateh2h);
            homeTeamTextView = (TextView) view.findViewById(R.id.homeTeamh2h);
            awayTeamTextView = (TextView) view.findViewById(R.id.awayTeamh2h);
            wonStatusTextView = (TextView) view.findViewById(R.id.wonStatush2h);
            scoreResultTextView = (TextView) view.findViewById(R.id.resulth2h);
        }

        public void bind(GetLiveMatchH2HResponse.FixtureH2H fixtureH2H) {
            // A null fixture still produces a row, filled with placeholders in the else branch, so
            // the list keeps its length and positions.
            final GetStandingsPointsAndFormResponse.Fixture fixture = fixtureH2H.getFixture();
            if (fixture != null) {
                if (fixtureH2H.showWonStatus()) {
                    wonStatusTextView.setVisibility(View.VISIBLE);
                    wonStatusTextView.setText(fixtureH2H.getWonStatusText());
                    final GradientDrawable gradientDrawable =
                            (GradientDrawable) wonStatusTextView.getBackground().mutate();
                    // Only a positive colour resource id is applied. Otherwise this view's
                    // background keeps whatever colour it last had.
                    if (fixtureH2H.getWonStatusBgColor() > 0) {
                        gradientDrawable.setColor(ContextCompat.getColor(itemView.getContext(),
                                fixtureH2H.getWonStatusBgColor()));
                    }
                } else {
                    wonStatusTextView.setVisibility(View.INVISIBLE);
                }

                // Every branch sets both typefaces because holders are recycled and a bold name
                // from an earlier binding would otherwise remain; a score that isn't a valid
                // integer, such as an empty or null string, throws and lands in the catch, which
                // also resets both to normal.
                try {
                    if (fixtureH2H.getHeaderType() ==
                            GetLiveMatchH2HResponse.HeaderType.LAST10MATCHES) {
                        int awayTeamScore = Integer.parseInt(fixture.AwayTeamScore);
                        int homeTeamScore = Integer.parseInt(fixture.HomeTeamScore);

                        // Example: home 2, away 1 bolds the home name; 1 and 1 leaves both normal.
                        if (homeTeamScore > awayTeamScore) {
                            homeTeamTextView.setTypeface(null, Typeface.BOLD);
                            awayTeamTextView.setTypeface(null, Typeface.NORMAL);
                        } else if (awayTeamScore > homeTeamScore) {
                            awayTeamTextView.setTypeface(null, Typeface.BOLD);
                            homeTeamTextView.setTypeface(null, Typeface.NORMAL);
                        } else {
                            awayTeamTextView.setTypeface(null, Typeface.NORMAL);
                            homeTeamTextView.setTypeface(null, Typeface.NORMAL);
                        }
                    } else {
                        awayTeamTextView.setTypeface(null, Typeface.NORMAL);
                        homeTeamTextView.setTypeface(null, Typeface.NORMAL);
                    }
                } catch (Exception e) {
                    awayTeamTextView.setTypeface(null, Typeface.NORMAL);
                    homeTeamTextView.setTypeface(null, Typeface.NORMAL);
                }

                dateTextView.setText(DateConstants.epochToDateOnly(fixture.matchDate));
                homeTeamTextView.setText(fixture.HomeTeamName);
                awayTeamTextView.setText(fixture.AwayTeamName);
                // The format string gets the raw score strings, home first then away, so they show
                // as received even when they failed to parse above.
                scoreResultTextView.setText(String.format(itemView.getResources()
                                .getString(R.string.h2h_result_formatter), fixture.HomeTeamScore,
                        fixture.AwayTeamScore));

                // The listener is set again on each bind so it carries this row's fixture; the
                // null check lets taps pass silently until a click listener is set.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (h2HItemClickListener != null) {
                            h2HItemClickListener.onH2HItemClick(fixture.matchId);
                        }
                    }
                });
            } else {
                dateTextView.setText("-");
                homeTeamTextView.setText("-");
                awayTeamTextView.setText("-");
                scoreResultTextView.setText(":");
                wonStatusTextView.setVisibility(View.INVISIBLE);
                // Cleared so a recycled view that once held a real fixture doesn't keep reporting
                // its old match id.
                itemView.setOnClickListener(null);
            }
        }

        /**
         * Both colour setters resolve the resource through the row's own context at call time;
         * onBindViewHolder picks one of them by position parity.
         */
        public void setBackgroundColorLightGreen() {
            itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(),
                    R.color.tooLightGreenColor));
        }

        public void setBackgroundColorWhite() {
            itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.white));
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView textViewTitle;

        public HeaderViewHolder(View view) {
            super(view);
            textViewTitle = (TextView) view.findViewById(R.id.headerTitleH2H);
        }

        public void bind(GetLiveMatchH2HResponse.FixtureH2H fixtureH2H) {
            // Starts empty, so an entry whose header type matches none of the three cases shows a
            // blank title.
            String headerText = "";
            if (fixtureH2H.getHeaderType() == GetLiveMatchH2HResponse.HeaderType.LAST10MATCHES) {
                headerText = itemView.getResources().getString(R.string.last_10_matches);
            } else if (fixtureH2H.getHeaderType() ==
                    GetLiveMatchH2HResponse.HeaderType.LAST5AWAY) {
                // An empty or null team name becomes a single space before formatting, so the form
                // title is still built from the same string resource.
                String awayTeamNameLocal = !TextUtils.isEmpty(awayTeamName) ? awayTeamName : " ";
                headerText = String.format(itemView.getResources().getString(R.string.form_status),
                        awayTeamNameLocal);
            } else if (fixtureH2H.getHeaderType() ==
                    GetLiveMatchH2HResponse.HeaderType.LAST5HOME) {
                String homeTeamNameLocal = !TextUtils.isEmpty(homeTeamName) ? homeTeamName : " ";
                headerText = String.format(itemView.getResources().getString(R.string.form_status),
                        homeTeamNameLocal);
            }
            textViewTitle.setText(headerText);
        }
    }
}
