/*
 * Feeds a sticky-header list of the day's highlight matches and puts ad rows at list positions 3,
 * 52 and 102. getCount adds the ad rows and getItemViewType marks the ad positions. getView,
 * getHeaderView and getHeaderId each shift a list position back by the number of ad slots before
 * it to reach a match index. Headers group rows by numeric league id and show the league's name
 * and flag. Tapping a header or a match row reports to the listeners given in the constructor, and
 * setData refills the same list the constructor received.
 */
package com.company.betswall.adapters;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.company.betswall.BetsWallApplication;
import com.company.betswall.R;
import com.company.betswall.beans.classes.Match;
import com.company.betswall.interfaces.OnLeagueClickListener;
import com.company.betswall.utils.StringUtil;
import com.company.betswall.utils.ViewHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class HighLightsOfDayMatchesAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    /**
     * View type codes returned by getItemViewType; the list requires them to lie in 0 to
     * getViewTypeCount() - 1, which is why they are 0 and 1.
     */
    private static final int TYPE_ADS = 0;
    private static final int TYPE_ITEM = 1;

    //inflater
    private LayoutInflater mInflater;
    //context
    private final Context mContext;

    //matches list
    private List<Match> matches;

    //interface
    private OnHighLightMatchClickListener onItemClickedListener;
    private OnLeagueClickListener onLeagueClickListener;

    /**
     * Keeps the given list itself rather than a copy, so a later setData clears and refills the
     * caller's list as well.
     */
    public HighLightsOfDayMatchesAdapter(Context context,
                                         ArrayList<Match> highLightsMatches,
                                         OnHighLightMatchClickListener onHighLightMatchClickListener,
                                         OnLeagueClickListener onLeagueClickListener) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.matches = highLightsMatches;
        this.onItemClickedListener = onHighLightMatchClickListener;
        this.onLeagueClickListener = onLeagueClickListener;
    }

    /**
     * Reuses the holder stored in the view's tag when the list recycles a header, then maps the
     * row to its match and binds that match's league.
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = mInflater.inflate(R.layout.league_header_view, parent, false);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.leagueHeaderRL);
            holder.innerLayout = (RelativeLayout) convertView.findViewById(R.id.leagueInnerLayout);
            holder.leagueTitleTV = (TextView) convertView.findViewById(R.id.leagueTitleTV);
            holder.leagueImg = (ImageView) convertView.findViewById(R.id.leagueImg);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        // Subtracts the ad rows above this row to get a match index. Row 3, the first ad row, maps
        // to match 2, so an ad shares the header of the match just before it; row 60 maps to match
        // 58.
        if (position >= 3 && position < 52) {
            position--;
        } else if (position >= 52 && position < 102) {
            position -= 2;
        } else if (position >= 102) {
            position -= 3;
        }

        if (matches.get(position) instanceof Match) {

            final Match match = matches.get(position);

            try {
                // Shows the bundled drawable, rounded and resized to 60dp square from the screen
                // density (120 px at density 2.0), so the image has content before or without a
                // flag; a failure here is only logged.
                Picasso.with(mContext).load(R.drawable.fb).resize((int) (60 * BetsWallApplication.metrics.density), (int) (60 * BetsWallApplication.metrics.density)).centerCrop().transform(new ViewHelper.RoundedTransformation()).into(holder.leagueImg);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (match.leagueName != null) {
                String title;
                try {
                    // The league name is split at ':'. The first part, passed through StringUtil,
                    // names a string resource that is localized and rejoined with the text after
                    // the first colon, and anything after a second colon is dropped. A name
                    // without a colon, or with no matching resource, throws and falls back to the
                    // raw name.
                    String[] parts = match.leagueName.split(":");
                    title = mContext.getString( StringUtil.getStringResId(StringUtil.clearWhiteSpaceChar(parts[0]))) + ":" + parts[1];
                } catch (Exception e) {
                    e.printStackTrace();
                    title = match.leagueName;
                }

                holder.leagueTitleTV.setText(title);
                holder.leagueImg.setVisibility(View.VISIBLE);
                // Replaces the placeholder with the flag image named by leagueImage, loaded from
                // the remote image server.
                Picasso.with(mContext).load("https://ws.scoreboard.example/images/countryflags/" + match.leagueImage).into(holder.leagueImg);
            } else {
                holder.leagueTitleTV.setText("");
            }

            // Set on every bind so the listener captures the match this header now shows; headers
            // whose match has no league id do nothing on tap.
            holder.innerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onLeagueClickListener != null && match.leagueId != null) {
                        onLeagueClickListener.onClicked(match.leagueId, match.leagueName, match.leagueImage);
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * Caches the header's child views in the view's tag so recycled headers skip findViewById.
     */
    class HeaderViewHolder {
        RelativeLayout layout, innerLayout;
        TextView leagueTitleTV;
        ImageView leagueImg;
    }

    public List<Match> getData() {
        return matches;
    }

    /**
     * Clears the shared list, copies in the new matches, then tells the list to redraw.
     */
    public void setData(ArrayList<Match> highLightsMatches) {
        matches.clear();
        matches.addAll(highLightsMatches);
        notifyDataSetChanged();
    }

    /**
     * The list draws rows that return the same id under one sticky header, so adjacent matches are
     * grouped by league. The id is the numeric leagueId, so "17" gives 17; a null or non-numeric
     * id gives 0, which neighbouring matches without a numeric id then share.
     */
    @Override
    public long getHeaderId(int position) {

        // Uses the same ad offset as getView, so an ad row takes the header id of the match above
        // it.
        if (position >= 3 && position < 52) {
            position--;
        } else if (position >= 52 && position < 102) {
            position -= 2;
        } else if (position >= 102) {
            position -= 3;
        }


        Match match = matches.get(position);
        if (match.leagueId != null && TextUtils.isDigitsOnly(match.leagueId)) {
            return Integer.parseInt(match.leagueId);
        } else {
            return 0;
        }
    }

    @Override
    public int getCount() {
        // Adds one row per ad slot reached: 3 to 51 matches get one ad, 52 to 100 get two, and 101
        // or more get three. For example, 60 matches give 62 rows.
        int size = matches.size();
        if (size >= 3 && size < 52) {
            size += 1;
        } else if (size >= 52 && size < 101) {
            size += 2;
        } else if (size >= 101) {
            size += 3;
        }

        return size;
    }

    @Override
    public Object getItem(int position) {
        return matches.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Two types make the list recycle ad rows and match rows separately, so the convertView each
     * branch of getView receives carries the holder type it casts to.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Rows 3, 52 and 102 are ad rows; with fewer than 3 matches getCount never reaches row 3, so
     * no ad appears.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 3 || position == 52 || position == 102) {
            return TYPE_ADS;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int type = getItemViewType(position);
        if (type == TYPE_ADS) {

            final AdViewHolder holder;
            if (convertView == null) {

                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_ad_large, parent, false);

                holder = new AdViewHolder();

                holder.adView = (AdView) convertView.findViewById(R.id.layout_ad_large_ad_view);
                // The ad stays hidden until its delayed load below makes it visible.
                holder.adView.setVisibility(View.GONE);

                convertView.setTag(holder);

            } else {
                holder = (AdViewHolder) convertView.getTag();
            }

            // Waits a random 3 or 4 seconds: nextInt(2) gives 0 or 1, plus 3, times 1000 ms.
            Random random = new Random();
            int seconds = random.nextInt(2) + 3;

            final AdRequest adRequest = new AdRequest.Builder().build();

            // A new delayed load is posted on a Handler tied to the calling thread's looper every
            // time this row is bound, so a recycled ad row loads a fresh request again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (holder.adView.getVisibility() != View.VISIBLE) {
                        holder.adView.setVisibility(View.VISIBLE);
                    }
                    holder.adView.loadAd(adRequest);
                }
            }, seconds * 1000);

            return convertView;

        } else {

            ViewHolder holder;
            if (convertView == null) {

                convertView = mInflater.inflate(R.layout.highlights_finished_match_item, null);

                holder = new ViewHolder();
                holder.homeTeamNameTV = (TextView) convertView.findViewById(R.id.homeTeamNameTV);
                holder.awayTeamNameTV = (TextView) convertView.findViewById(R.id.awayTeamNameTV);
                holder.homeTeamRedCardCountTV = (TextView) convertView.findViewById(R.id.homeTeamRedCardCountTV);
                holder.minuteTV = (TextView) convertView.findViewById(R.id.minuteTV);
                holder.msTV = (TextView) convertView.findViewById(R.id.msTV);
                holder.matchStatusTV = (TextView) convertView.findViewById(R.id.matchStatus);

                convertView.setTag(holder);
            } else {

                holder = (ViewHolder) convertView.getTag();
            }

            // Uses the same ad offset as the header methods; row 110 maps to match 107.
            if (position >= 3 && position < 52) {
                position--;
            } else if (position >= 52 && position < 102) {
                position -= 2;
            } else if (position >= 102) {
                position -= 3;
            }


            final Match item = matches.get(position);

            if (item != null) {

                // Status "2" shows the full-time label. Status "1" is treated as in play and shows
                // the minute or a period code. Any other status hides both fields.
                if (item.status.equals("2")) {
                    holder.minuteTV.setVisibility(View.GONE);
                    holder.matchStatusTV.setVisibility(View.VISIBLE);
                    holder.matchStatusTV.setText(R.string.matchStatusFT);
                } else if (item.status.equals("1")) {
                    holder.minuteTV.setVisibility(View.VISIBLE);
                    holder.matchStatusTV.setVisibility(View.GONE);
                    // Digits become a minute mark such as "67'", the known codes map to localized
                    // labels, and any other value clears the text.
                    if (item.matchMinute != null && TextUtils.isDigitsOnly(item.matchMinute)) {
                        holder.minuteTV.setText(item.matchMinute + "'");
                    } else if ("HT".equals(item.matchMinute)) {
                        holder.minuteTV.setText(mContext.getString(R.string.matchStatusHT));
                    } else if ("FT".equals(item.matchMinute)) {
                        holder.minuteTV.setText(mContext.getString(R.string.matchStatusFT));
                    } else if ("PostP.".equals(item.matchMinute)) {
                        holder.minuteTV.setText(mContext.getString(R.string.matchStatusPostP));
                    } else if ("AET".equals(item.matchMinute)) {
                        holder.minuteTV.setText(mContext.getString(R.string.matchStatusAet));
                    } else if ("Cancl.".equals(item.matchMinute)) {
                        holder.minuteTV.setText(mContext.getString(R.string.matchStatusCanceled));
                    } else {
                        holder.minuteTV.setText("");
                    }
                } else {
                    holder.minuteTV.setVisibility(View.GONE);
                    holder.matchStatusTV.setVisibility(View.GONE);
                }

                if (item.teamHomeName != null) {
                    holder.homeTeamNameTV.setText(item.teamHomeName);
                }

                if (item.teamAwayName != null) {
                    holder.awayTeamNameTV.setText(item.teamAwayName);
                }

                // Shows the score only when both sides are present, as in "2 - 1"; otherwise it is
                // blanked so a recycled row does not keep an old score.
                if (item.teamHomeScore != null && item.teamAwayScore != null) {
                    holder.msTV.setText(item.teamHomeScore + " - " + item.teamAwayScore);
                } else {
                    holder.msTV.setText("");
                }

                // Rebound on every call so a recycled row reports the match it now shows.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickedListener != null) {
                            onItemClickedListener.onHighLightMatchClick(item);
                        }
                    }
                });
            }

            return convertView;

        }

    }

    /**
     * Caches a match row's views in its tag so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView homeTeamNameTV, awayTeamNameTV, homeTeamRedCardCountTV, matchStatusTV;
        TextView minuteTV, msTV;
    }

    /**
     * Implemented by the hosting screen; receives the Match of the tapped row.
     */
    public interface OnHighLightMatchClickListener {

        void onHighLightMatchClick(Match match);

    }

    /**
     * Holds the row's AdView so the delayed load can reach it after a recycle.
     */
    class AdViewHolder {
        AdView adView;
    }

    private String setDateId(String date) {
        return date.replaceAll("\\.", "");
    }


}
