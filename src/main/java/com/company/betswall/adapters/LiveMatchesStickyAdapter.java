/*
 * Feeds a sticky-header list of matches, grouping rows under league headers when sortBy is 0 and
 * under date headers otherwise, and splicing ad rows in at adapter positions 3, 52 and 102 when
 * enough matches exist. getCount, getHeaderId, getHeaderView, getItemViewType and getView each map
 * an adapter position back to a match index by subtracting the ad rows above it, so all five must
 * agree on those slots. Match rows use a finished, live or not-started layout, each with a
 * basketball variant, and getView picks the layout from getItemViewType. Live and not-started rows
 * toggle the match in the app-wide favoriteMatches collection, not-started rows also write odd
 * picks into item.selectedOdd and the app-wide matchsInCoupon map, and both report changes through
 * the listeners given to the constructor.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.company.betswall.BetsWallApplication;
import com.company.betswall.R;
import com.company.betswall.beans.classes.Match;
import com.company.betswall.beans.classes.CouponLine;
import com.company.betswall.beans.classes.MatchOdd;
import com.company.betswall.beans.enums.SportType;
import com.company.betswall.constants.DateConstants;
import com.company.betswall.interfaces.OnLeagueClickListener;
import com.company.betswall.interfaces.OnMatchClickListener;
import com.company.betswall.utils.BetsWallUtils;
import com.company.betswall.utils.CouponLineConverter;
import com.company.betswall.utils.StringUtil;
import com.company.betswall.utils.ViewHelper;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Adapter positions count ad rows, while the list holds only matches, so every lookup into matches
 * must go through the ad shift first. Changing where ads appear means editing the same thresholds
 * in getCount, getHeaderId, getHeaderView, getItemViewType and getView together.
 */
public class LiveMatchesStickyAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    /**
     * Used for string resources, colours, Picasso and the coupon check; ad rows inflate from the
     * parent's context instead.
     */
    private final Context mContext;
    /**
     * View type for ad rows. It sits apart from the match types 0 to 5 and must stay below
     * getViewTypeCount(), or the list would fail to recycle ad rows.
     */
    private static final int TYPE_ADS = 14;
    /**
     * The caller's list itself, not a copy, so setData and the caller see the same contents.
     */
    private List<Match> matches;
    private LayoutInflater mInflater;
    /**
     * Grouping mode read by getHeaderId and getHeaderView: 0 groups by league, any other value
     * groups by match date.
     */
    private int sortBy = 0;
    /**
     * Callbacks for row events. Favorite, row and league taps each forward to their own listener;
     * odd taps call onMatchOddClickedListener after the coupon map changes.
     */
    private OnFavoriteClickedListener onFavoriteClickedListener;
    private OnMatchClickListener onItemClickedListener;
    private OnMatchOddClickedListener onMatchOddClickedListener;
    private OnLeagueClickListener onLeagueClickListener;
    /**
     * Shared by every ad row of this adapter; once any Google or Facebook ad loads, later delayed
     * runnables skip loading entirely.
     */
    private boolean isAdviewLoaded = false;

    /**
     * Built on the first ad row and reused for every later load.
     */
    private AdRequest adRequest;

    /**
     * Keeps the given list by reference, so later edits to it by the caller change what the
     * adapter shows once notifyDataSetChanged() runs.
     */
    public LiveMatchesStickyAdapter(Context context, ArrayList<Match> matches, int sortBy, OnFavoriteClickedListener onFavoriteClickedListener, OnMatchClickListener onItemClickedListener, OnMatchOddClickedListener onMatchOddClickedListener, OnLeagueClickListener onLeagueClickListener) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.matches = matches;
        this.onFavoriteClickedListener = onFavoriteClickedListener;
        this.onItemClickedListener = onItemClickedListener;
        this.onMatchOddClickedListener = onMatchOddClickedListener;
        this.onLeagueClickListener = onLeagueClickListener;
        this.sortBy = sortBy;
    }

    /**
     * Strips every literal dot; the regex needs the escape because a bare "." matches any
     * character. For example "a.b.c" becomes "abc".
     */
    private String setDateId(String matchDate) {
        return matchDate.replaceAll("\\.", "");
    }

    /**
     * Adds one row per ad slot the data reaches, at 3, 51 and 100 matches. For example, 10 matches
     * give 11 rows, 60 give 62 and 120 give 123. Fewer than 3 matches get no ad row.
     */
    @Override
    public int getCount() {
        // With 51 matches the result is 53 rows, so positions 3 and 52 are ads and 52 is the last
        // row; with exactly 3 matches there are 4 rows and the ad is last.
        int firstAd = 3;
        int size = matches.size();
        if (size >= firstAd && size < 51) {
            return size + 1;
        } else if (size >= 51 && size < 100) {
            return size + 1 + 1;
        } else if (size >= 100) {
            return size + 1 + 1 + 1;
        }
        return size;
    }

    /**
     * An ad row shifts to the match just above it, so it stays inside that match's section. League
     * mode parses leagueId and date mode hashes the formatted match date. Any failure, such
     * as a non-numeric or null field, returns 0, and all such rows share one header.
     */
    @Override
    public long getHeaderId(int position) {
        // Ads sit at positions 3, 52 and 102; shift back to the match index
        int firstAd = 3;
        // Each ad row sitting above the position subtracts one. For example position 60 becomes
        // match 58, and position 102, itself an ad, becomes match 99.
        if (position >= firstAd && position < 52) {
            position -= 1;
        } else if (position >= 52 && position < 102) {
            position -= 1 + 1;
        } else if (position >= 102) {
            position -= 1 + 1 + 1;
        }
        // Exceptions here include a non-numeric leagueId and a null match, all mapped to header 0.
        try {
            if (sortBy == 0) {
                // In league mode the numeric leagueId is the header id, so "42" groups under 42.
                return Integer.parseInt(matches.get(position).leagueId);
            } else {
                // The formatted date string's hash groups every match that formats to the same day
                // label under one header.
                return DateConstants.epochToDate(matches.get(position).matchDateTime).hashCode();
            }
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Binds the sticky header for a row's section. The header view is reused through its tag
     * holder, so every field set here must be set on each bind or a recycled header keeps the old
     * value.
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        // First use inflates the header layout and caches its children in a HeaderViewHolder
        // stored as the view's tag.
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

        // Same ad shift as getHeaderId, so the header shown matches the id the list used to group
        // the row.
        int firstAd = 3;
        if (position >= firstAd && position < 52) {
            position -= 1;
        } else if (position >= 52 && position < 102) {
            position -= 1 + 1;
        } else if (position >= 102) {
            position -= 1 + 1 + 1;
        }

        // A null entry fails instanceof and skips binding, so a recycled header then keeps
        // whatever it showed before.
        if (matches.get(position) instanceof Match) {
            final Match match = matches.get(position);

            try {
                // Loads a local drawable into the header image, sized to 60 density-independent
                // pixels per side (120 px at density 2), centre-cropped and rounded. Load errors
                // are only logged.
                Picasso.with(mContext).load(R.drawable.fb).resize((int) (60 * BetsWallApplication.metrics.density), (int) (60 * BetsWallApplication.metrics.density)).centerCrop().transform(new ViewHelper.RoundedTransformation()).into(holder.leagueImg);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // League mode: title from leagueName and a flag image; date mode below hides the image
            // and shows only the date.
            if (sortBy == 0) {
                if (match.leagueName != null) {
                    String headerTitle;
                    try {
                        // Splitting "Country:League" gives two parts. A name without a colon has
                        // no second part, so reading dirtyTitle[1] throws and the catch falls back
                        // to the raw name.
                        String[] dirtyTitle = match.leagueName.split(":");
                        // The first part, after the StringUtil helpers, is looked up as a string
                        // resource and joined back with ":" and the second part. Only the first
                        // two parts are kept, so "A:B:C" becomes the localised A, a colon and B.
                        headerTitle = mContext.getString(StringUtil.getStringResId(StringUtil.clearWhiteSpaceChar((dirtyTitle[0])))) + ":" + dirtyTitle[1];
                    } catch (Exception e) {
                        e.printStackTrace();
                        headerTitle = match.leagueName;
                    }

                    holder.leagueTitleTV.setText(headerTitle);
                    // Restores visibility because a recycled header may have been hidden by date
                    // mode.
                    holder.leagueImg.setVisibility(ImageView.VISIBLE);
                    // The flag is fetched by appending leagueImage to a fixed image base address,
                    // replacing the local drawable loaded above.
                    Picasso.with(mContext).load("https://ws.scoreboard.example/images/countryflags/" + match.leagueImage).into(holder.leagueImg);
                }
            } else {
                if (match.matchDateTime != null) {

                    // INVISIBLE keeps the image's space, so the date text stays where the league
                    // title sits.
                    holder.leagueImg.setVisibility(ImageView.INVISIBLE);
                    holder.leagueTitleTV.setText(DateConstants.epochToDate(match.matchDateTime));
                }
            }

            // Reattached on each bind so the click captures this header's match rather than the
            // one it showed before recycling.
            holder.innerLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Only league mode with a known leagueId forwards the league's id, name and
                    // image.
                    if (onLeagueClickListener != null && match.leagueId != null && sortBy == 0) {
                        onLeagueClickListener.onClicked(match.leagueId, match.leagueName, match.leagueImage);
                    }
                }
            });
        }

        return convertView;
    }


    @Override
    public Object getItem(int position) {
        return matches.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the adapter position, so it changes whenever rows are added above.
        return position;
    }

    /**
     * Must be greater than every value getItemViewType() returns. Those values are 0 to 5 and 14
     * for ads.
     */
    @Override
    public int getViewTypeCount() {
        return 18;
    }

    @Override
    public int getItemViewType(int position) {
        int firstAd = 3;
        // The three ad slots return TYPE_ADS before any shift, matching the ad rows counted by
        // getCount().
        if (position == firstAd || position == 52 || position == 102) {
            return TYPE_ADS;
        }
        // Shift to the match index, as in getHeaderId, before reading the match.
        if (position >= firstAd && position < 52) {
            position -= 1;
        } else if (position >= 52 && position < 102) {
            position -= 1 + 1;
        } else if (position >= 102) {
            position -= 1 + 1 + 1;
        }
        Match match = matches.get(position);
        // Rows without a match or matchId fall to type 0 and use the not-started layout.
        if (match == null || match.matchId == null) return 0;
        // Basketball rows add 3, so they are recycled only with basketball rows.
        int sportOffset = String.valueOf(SportType.BASKETBALL.getType()).equals(match.sType) ? 3 : 0;
        // Status "2" maps to the finished layout, "0" to not started, and any other value to live.
        // With the basketball offset a finished basketball match is 5, a live one 4 and a
        // not-started one 3.
        if (match.status.equals("2")) {
            return Integer.valueOf("2") + sportOffset;
        } else if (match.status.equals("0")) {
            return Integer.valueOf("0") + sportOffset;
        } else {
            return Integer.valueOf("1") + sportOffset;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Read before the position is shifted below, because getItemViewType() expects the adapter
        // position.
        // The remainder drops the basketball offset and leaves the status layout.
        int type = getItemViewType(position) % 3;

        // Ad rows return before the ad shift; the type read above is not used for them. A recycled
        // convertView here is always an ad layout because ads have their own view type.
        if (getItemViewType(position) == TYPE_ADS) {
            AdViewHolder adHolder;
            if (convertView == null) {
                // Inflated with the parent for layout params but not attached; the list attaches
                // it.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_ad_large, parent, false);
                adHolder = new AdViewHolder();
                adHolder.adView = (AdView) convertView.findViewById(R.id.layout_ad_large_ad_view);
                // Hidden until a Google ad loads, so an empty ad row takes no space.
                adHolder.adView.setVisibility(View.GONE);
                convertView.setTag(adHolder);
            } else {
                adHolder = (AdViewHolder) convertView.getTag();
            }
            // nextInt(2) gives 0 or 1, so the delay is 1000 or 2000 milliseconds.
            int temp = new Random().nextInt(2)+1;
            // Created once and shared by every later ad request from this adapter.
            if (adRequest == null) {
                adRequest = new AdRequest.Builder().build();
            }

            // Final copy so the delayed runnable and the ad listeners can reach this row's views.
            final AdViewHolder holder = adHolder;
            // A Handler made with no looper argument posts to the current thread's looper; getView
            // runs on the UI thread, so the runnable and the view changes it makes also run there.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The flag is read when the runnable runs, not when it is posted, so several
                    // ad rows bound before any ad arrives each start their own request.
                    if (!isAdviewLoaded) {
                        holder.adView.loadAd(adRequest);
                        holder.adView.setAdListener(new AdListener() {
                            // On a Google failure a Facebook banner of RECTANGLE_HEIGHT_250 height
                            // is built and loaded as a fallback for the same row.
                            public void onAdFailedToLoad(int i) {
                                final com.facebook.ads.AdView fbAdView = new com.facebook.ads.AdView(holder.adView.getContext(), "YOUR_FACEBOOK_PLACEMENT_ID", AdSize.RECTANGLE_HEIGHT_250);

                                fbAdView.setAdListener(new com.facebook.ads.AdListener() {
                                    @Override
                                    public void onError(Ad ad, AdError adError) {

                                    }

                                    @Override
                                    public void onAdLoaded(Ad ad) {
                                        // The Facebook banner is added beside the hidden Google
                                        // view in its parent, and the flag stops any further loads
                                        // for this adapter.
                                        holder.adView.setVisibility(View.GONE);
                                        ((ViewGroup) holder.adView.getParent()).addView(fbAdView);
                                        isAdviewLoaded = true;
                                    }

                                    @Override
                                    public void onAdClicked(Ad ad) {

                                    }

                                    @Override
                                    public void onLoggingImpression(Ad ad) {

                                    }
                                });
                                fbAdView.loadAd();
                            }

                            @Override
                            public void onAdLoaded() {
                                // Sets the shared flag first, then reveals the Google view that
                                // was hidden on inflation.
                                isAdviewLoaded = true;
                                holder.adView.setVisibility(View.VISIBLE);
                            }


                        });
                    }
                }
            }, temp*1000);
            // Returned before the ad shift below, which applies only to match rows.
            return convertView;
        }

        // From here position is the match index; the row type above was read before this shift.
        int firstAd = 3;
        if (position >= firstAd && position < 52) {
            position -= 1;
        } else if (position >= 52 && position < 102) {
            position -= 1 + 1;
        } else if (position >= 102) {
            position -= 1 + 1 + 1;
        }

        // Type 2 is a finished match; type 1 below is live and the rest, type 0 and null matches,
        // fall to not started.
        if (type == Integer.valueOf("2")) {
            final ViewHolder viewHolder;

            // The basketball layout is chosen only on fresh inflation; a recycled view already has
            // the right one because basketball rows carry their own view types.
            if (convertView == null) {
                ViewGroup View;
                if (matches.get(position).sType.equals(String.valueOf(SportType.BASKETBALL.getType()))) {
                    View = (ViewGroup) mInflater.inflate(R.layout.finished_basket_match_item, null);
                } else {
                    View = (ViewGroup) mInflater.inflate(R.layout.finished_match_item, null);
                }
                convertView = View;

                // Finished rows fill only the views their layout has; the other holder fields stay
                // null.
                viewHolder = new ViewHolder();
                viewHolder.homeTeamNameTV = (TextView) View.findViewById(R.id.homeTeamNameTV);
                viewHolder.awayTeamNameTV = (TextView) View.findViewById(R.id.awayTeamNameTV);
                viewHolder.homeTeamRedCardCountTV = (TextView) View.findViewById(R.id.homeTeamRedCardCountTV);
                viewHolder.awayTeamRedCardCountTV = (TextView) View.findViewById(R.id.awayTeamRedCardCountTV);
                viewHolder.msTV = (TextView) View.findViewById(R.id.msTV);
                viewHolder.matchStatusTV = (TextView) View.findViewById(R.id.matchStatus);

                View.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final Match item = matches.get(position);

            // A null match returns the view without binding, so a recycled view keeps what it last
            // showed.
            if (item != null) {
                String homeTeamName;
                // The team name, after the StringUtil helpers, is looked up as a string resource;
                // any failure, such as no matching resource, keeps the raw name from the match.
                try {
                    homeTeamName = mContext.getString(StringUtil.getStringResId(StringUtil.clearWhiteSpaceChar((item.teamHomeName))));
                } catch (Exception e) {
                    e.printStackTrace();
                    homeTeamName = item.teamHomeName;
                }

                String awayTeamName;
                try {
                    awayTeamName = mContext.getString(StringUtil.getStringResId(StringUtil.clearWhiteSpaceChar((item.teamAwayName))));
                } catch (Exception e) {
                    e.printStackTrace();
                    awayTeamName = item.teamAwayName;
                }

                // A null name leaves the text already in the view.
                if (homeTeamName != null)
                    viewHolder.homeTeamNameTV.setText(homeTeamName);
                if (awayTeamName != null)
                    viewHolder.awayTeamNameTV.setText(awayTeamName);

                // Both scores are needed, giving for example "2 - 1"; if either is null the score
                // is blank.
                if (item.teamHomeScore != null && item.teamAwayScore != null) {

                    viewHolder.msTV.setText(item.teamHomeScore + " - " + item.teamAwayScore);
                } else {
                    viewHolder.msTV.setText("");
                }

                // A null, empty or "0" count hides the badge; any other value, such as "1", is
                // shown as written.
                if (item.awayRedCardCount != null) {
                    if (item.awayRedCardCount.equals("") || item.awayRedCardCount.equals("0")) {
                        viewHolder.awayTeamRedCardCountTV.setVisibility(View.GONE);
                    } else {
                        viewHolder.awayTeamRedCardCountTV.setVisibility(View.VISIBLE);
                        viewHolder.awayTeamRedCardCountTV.setText(item.awayRedCardCount);
                    }
                } else {
                    viewHolder.awayTeamRedCardCountTV.setVisibility(View.GONE);
                }

                // Finished rows always show the full-time label whatever matchMinute holds.
                viewHolder.matchStatusTV.setText(R.string.matchStatusFT);

                if (item.homeRedCardCount != null) {
                    if (item.homeRedCardCount.equals("") || item.homeRedCardCount.equals("0")) {
                        viewHolder.homeTeamRedCardCountTV.setVisibility(View.GONE);
                    } else {
                        viewHolder.homeTeamRedCardCountTV.setVisibility(View.VISIBLE);
                        viewHolder.homeTeamRedCardCountTV.setText(item.homeRedCardCount);
                    }
                } else {
                    viewHolder.homeTeamRedCardCountTV.setVisibility(View.GONE);
                }

                // A tap on the row forwards only the matchId.
                convertView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (onItemClickedListener != null)
                            onItemClickedListener.onClicked(item.matchId);
                    }
                });
            }
            return convertView;
        } else if (type == Integer.valueOf("1")) {
            final ViewHolder viewHolder;
            if (convertView == null) {
                ViewGroup View;
                if (matches.get(position).getSportType() == SportType.BASKETBALL) {
                    View = (ViewGroup) mInflater.inflate(R.layout.online_basket_match_item, null);
                } else {
                    View = (ViewGroup) mInflater.inflate(R.layout.online_match_item, null);
                }
                convertView = View;

                viewHolder = new ViewHolder();
                viewHolder.favoriteLL = (LinearLayout) View.findViewById(R.id.favoriteLL);
                viewHolder.favoriteImg = (ImageView) View.findViewById(R.id.favoriteImg);
                viewHolder.homeTeamNameTV = (TextView) View.findViewById(R.id.homeTeamNameTV);
                viewHolder.awayTeamNameTV = (TextView) View.findViewById(R.id.awayTeamNameTV);
                viewHolder.minuteTV = (TextView) View.findViewById(R.id.minuteTV);
                viewHolder.homeTeamRedCardCountTV = (TextView) View.findViewById(R.id.homeTeamRedCardCountTV);
                viewHolder.awayTeamRedCardCountTV = (TextView) View.findViewById(R.id.awayTeamRedCardCountTV);
                viewHolder.msTV = (TextView) View.findViewById(R.id.msTV);

                View.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final Match item = matches.get(position);

            if (item != null) {
                // The star shows full when the app-wide favorites contain this match, decided by
                // contains() and so by how Match defines equality.
                viewHolder.favoriteImg.setVisibility(View.VISIBLE);
                if (BetsWallApplication.favoriteMatches.contains(item)) {
                    viewHolder.favoriteImg.setImageResource(R.drawable.yildiz_aktif);
                } else {
                    viewHolder.favoriteImg.setImageResource(R.drawable.yildiz_pasif);
                }

                String homeTeamName;
                try {
                    homeTeamName = mContext.getString(StringUtil.getStringResId(StringUtil.clearWhiteSpaceChar((item.teamHomeName))));
                } catch (Exception e) {
                    e.printStackTrace();
                    homeTeamName = item.teamHomeName;
                }

                String awayTeamName;
                try {
                    awayTeamName = mContext.getString(StringUtil.getStringResId(StringUtil.clearWhiteSpaceChar((item.teamAwayName))));
                } catch (Exception e) {
                    e.printStackTrace();
                    awayTeamName = item.teamAwayName;
                }

                if (homeTeamName != null)
                    viewHolder.homeTeamNameTV.setText(homeTeamName);
                if (awayTeamName != null)
                    viewHolder.awayTeamNameTV.setText(awayTeamName);

                if (item.teamHomeScore != null && item.teamAwayScore != null) {

                    viewHolder.msTV.setText(item.teamHomeScore + " - " + item.teamAwayScore);
                } else {
                    viewHolder.msTV.setText("");
                }

                // Basketball with an all-digit timer shows matchMinute, a space, the timer and an
                // apostrophe, for example "X" and "7" give "X 7'".
                if (item.getSportType() == SportType.BASKETBALL && !TextUtils.isEmpty(item.timer) && TextUtils.isDigitsOnly(item.timer)) {
                    viewHolder.minuteTV.setText(item.matchMinute + " " + item.timer + "'");
                } else {
                    // All-digit minutes get an apostrophe, so "45" shows as "45'". isDigitsOnly is
                    // true for an empty string, so an empty matchMinute shows a lone apostrophe.
                    if (item.matchMinute != null && TextUtils.isDigitsOnly(item.matchMinute)) {
                        viewHolder.minuteTV.setText(item.matchMinute + "'");
                    } else if ("HT".equals(item.matchMinute)) {
                        viewHolder.minuteTV.setText(mContext.getString(R.string.matchStatusHT));
                    } else if ("FT".equals(item.matchMinute)) {
                        viewHolder.minuteTV.setText(mContext.getString(R.string.matchStatusFT));
                    } else if ("Postp.".equals(item.matchMinute)) {
                        // Postponed, after extra time, cancelled and suspended matches replace the
                        // score set above with " - ".
                        viewHolder.minuteTV.setText(mContext.getString(R.string.matchStatusPostP));
                        viewHolder.msTV.setText(" - ");
                    } else if ("AET".equals(item.matchMinute)) {
                        viewHolder.minuteTV.setText(mContext.getString(R.string.matchStatusAet));
                        viewHolder.msTV.setText(" - ");
                    } else if ("Cancl.".equals(item.matchMinute)) {
                        viewHolder.minuteTV.setText(mContext.getString(R.string.matchStatusCanceled));
                        viewHolder.msTV.setText(" - ");
                    } else if ("Susp.".equals(item.matchMinute)) {
                        viewHolder.minuteTV.setText(mContext.getString(R.string.matchStatusSusp));
                        viewHolder.msTV.setText(" - ");
                    } else {
                        // Any other minute code leaves the minute blank.
                        viewHolder.minuteTV.setText("");
                    }
                }

                if (item.awayRedCardCount != null) {
                    if (item.awayRedCardCount.equals("") || item.awayRedCardCount.equals("0")) {
                        viewHolder.awayTeamRedCardCountTV.setVisibility(View.GONE);
                    } else {
                        viewHolder.awayTeamRedCardCountTV.setVisibility(View.VISIBLE);
                        viewHolder.awayTeamRedCardCountTV.setText(item.awayRedCardCount);
                    }
                } else {
                    viewHolder.awayTeamRedCardCountTV.setVisibility(View.GONE);
                }

                if (item.homeRedCardCount != null) {
                    if (item.homeRedCardCount.equals("") || item.homeRedCardCount.equals("0")) {
                        viewHolder.homeTeamRedCardCountTV.setVisibility(View.GONE);
                    } else {
                        viewHolder.homeTeamRedCardCountTV.setVisibility(View.VISIBLE);
                        viewHolder.homeTeamRedCardCountTV.setText(item.homeRedCardCount);
                    }
                } else {
                    viewHolder.homeTeamRedCardCountTV.setVisibility(View.GONE);
                }

                // Final copy so the favorite listener can swap this row's star.
                final ViewHolder holder = viewHolder;
                // Toggles the match in the app-wide favorites, updates the star at once, then
                // tells the listener "0" for removed or "1" for added.
                viewHolder.favoriteLL.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (item != null && item.matchId != null) {
                            String isFavorite;
                            if (BetsWallApplication.favoriteMatches.contains(item)) {
                                isFavorite = "0";
                                holder.favoriteImg.setImageResource(R.drawable.yildiz_pasif);
                                BetsWallApplication.favoriteMatches.remove(item);
                            } else {
                                isFavorite = "1";
                                BetsWallApplication.favoriteMatches.add(item);
                                holder.favoriteImg.setImageResource(R.drawable.yildiz_aktif);
                            }

                            // Called after the favorites collection has already changed, so the
                            // listener sees the new state.
                            onFavoriteClickedListener.onFavoriteClicked(item, isFavorite);
                        }
                    }
                });

                convertView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (onItemClickedListener != null)
                            onItemClickedListener.onClicked(item.matchId);
                    }
                });
            }
            return convertView;
        } else {
            // Not-started rows, plus type 0 rows from a null match or matchId, show kickoff time,
            // favorite star and up to three odd buttons.
            final ViewHolder viewHolder;
            if (convertView == null) {
                ViewGroup View;
                if (matches.get(position).sType.equals(String.valueOf(SportType.BASKETBALL.getType()))) {
                    View = (ViewGroup) mInflater.inflate(R.layout.not_started_basket_match_item, null);
                } else {
                    View = (ViewGroup) mInflater.inflate(R.layout.not_started_match_item, null);
                }
                convertView = View;
                viewHolder = new ViewHolder();
                viewHolder.favoriteLL = (LinearLayout) View.findViewById(R.id.favoriteLL);
                viewHolder.favoriteImg = (ImageView) View.findViewById(R.id.favoriteImg);
                viewHolder.homeTeamNameTV = (TextView) View.findViewById(R.id.homeTeamNameTV);
                viewHolder.awayTeamNameTV = (TextView) View.findViewById(R.id.awayTeamNameTV);
                viewHolder.awayWinRateLL = (LinearLayout) View.findViewById(R.id.awayWinRateLL);
                viewHolder.homeWinRateLL = (LinearLayout) View.findViewById(R.id.homeWinRateLL);
                viewHolder.drawRateLL = (LinearLayout) View.findViewById(R.id.drawRateLL);
                viewHolder.homeWinRateTV = (TextView) View.findViewById(R.id.homeWinRateTV);
                viewHolder.awayWinRateTV = (TextView) View.findViewById(R.id.awayWinRateTV);
                viewHolder.drawRateTV = (TextView) View.findViewById(R.id.drawRateTV);
                viewHolder.timeTV = (TextView) View.findViewById(R.id.timeTV);
                View.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final Match item = matches.get(position);

            if (item != null) {
                // Star state comes from the same app-wide favorites collection the live branch
                // uses.
                viewHolder.favoriteImg.setVisibility(View.VISIBLE);
                if (BetsWallApplication.favoriteMatches.contains(item)) {
                    viewHolder.favoriteImg.setImageResource(R.drawable.yildiz_aktif);
                } else {
                    viewHolder.favoriteImg.setImageResource(R.drawable.yildiz_pasif);
                }

                String homeTeamName;
                try {
                    homeTeamName = mContext.getString(StringUtil.getStringResId(StringUtil.clearWhiteSpaceChar((item.teamHomeName))));
                } catch (Exception e) {
                    e.printStackTrace();
                    homeTeamName = item.teamHomeName;
                }

                String awayTeamName;
                try {
                    awayTeamName = mContext.getString(StringUtil.getStringResId(StringUtil.clearWhiteSpaceChar((item.teamAwayName))));
                } catch (Exception e) {
                    e.printStackTrace();
                    awayTeamName = item.teamAwayName;
                }

                if (homeTeamName != null)
                    viewHolder.homeTeamNameTV.setText(homeTeamName);
                if (awayTeamName != null)
                    viewHolder.awayTeamNameTV.setText(awayTeamName);

                // A null or empty matchDateTime hides the time but keeps its space with INVISIBLE.
                if (item.matchDateTime != null && !item.matchDateTime.equals("")) {
                    viewHolder.timeTV.setText(DateConstants.epochToTime(item.matchDateTime));
                    viewHolder.timeTV.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.timeTV.setVisibility(View.INVISIBLE);
                }

                // Needs at least two odds for basketball and three for other sports; otherwise all
                // three odd buttons are hidden.
                if (item.shortListOdds != null && item.shortListOdds.size() >= (String.valueOf(SportType.BASKETBALL.getType()).equals(item.sType) ? 2 : 3)) {

                    // Filled from shortListOdds below: basketball uses index 0 for home and 1 for
                    // away, other sports 0 home, 1 draw and 2 away.
                    MatchOdd matchOddHome;
                    MatchOdd matchOddDraw;
                    MatchOdd matchOddAway;

                    // Made visible again because a recycled row may have had them hidden by the
                    // short-odds branch at the end.
                    viewHolder.homeWinRateLL.setVisibility(View.VISIBLE);
                    viewHolder.awayWinRateLL.setVisibility(View.VISIBLE);

                    // Basketball hides the draw button and fills the draw slot with a fresh
                    // MatchOdd, so the code below can read it without a null check on the
                    // reference.
                    if (item.sType.equals(String.valueOf(SportType.BASKETBALL.getType()))) {
                        viewHolder.drawRateLL.setVisibility(View.GONE);
                        matchOddHome = item.shortListOdds.get(0);
                        matchOddAway = item.shortListOdds.get(1);
                        matchOddDraw = new MatchOdd();
                    } else {
                        viewHolder.drawRateLL.setVisibility(View.VISIBLE);
                        matchOddHome = item.shortListOdds.get(0);
                        matchOddDraw = item.shortListOdds.get(1);
                        matchOddAway = item.shortListOdds.get(2);
                    }


                    // A null value leaves whatever text the recycled button held.
                    if (matchOddHome.value != null)
                        viewHolder.homeWinRateTV.setText(matchOddHome.value);
                    if (matchOddAway.value != null)
                        viewHolder.awayWinRateTV.setText(matchOddAway.value);
                    if (matchOddDraw.value != null)
                        viewHolder.drawRateTV.setText(matchOddDraw.value);

                    // Highlights the picked outcome, found through item.selectedOdd or by oddId in
                    // the match's app-wide coupon line. The pick gets a yellow background (the banko variant
                    // for banko odds) and dark text; the others get green with white text. Home is
                    // checked first, then draw, then away.
                    final CouponLine lineInCoupon = BetsWallApplication.matchsInCoupon != null ? BetsWallApplication.matchsInCoupon.get(item.matchId) : null;
                    // A pick is found through item.selectedOdd or through the coupon line stored
                    // for this matchId.
                    try {

                        // && binds before ||, so this is true when selectedOdd matches home or
                        // when the coupon line for this match carries home's oddId.
                        if (item.selectedOdd != null && (item.selectedOdd.oddId.equals(matchOddHome.oddId)) || (lineInCoupon != null && lineInCoupon.oddId.equals(matchOddHome.oddId))) {

                            // Only selectedOdd is checked for banko; a match picked only through
                            // the coupon line gets the plain yellow background.
                            if (item.selectedOdd != null && item.selectedOdd.isBanko()) {
                                viewHolder.homeWinRateLL.setBackgroundResource(R.drawable.banko_oddview_won_bg);
                            } else {
                                viewHolder.homeWinRateLL.setBackgroundResource(R.drawable.yellow_layout_bg);
                            }

                            viewHolder.awayWinRateLL.setBackgroundResource(R.drawable.green_layout_bg);
                            viewHolder.drawRateLL.setBackgroundResource(R.drawable.green_layout_bg);
                            viewHolder.homeWinRateTV.setTextColor(mContext.getResources().getColor(R.color.oddblackColor));
                            viewHolder.awayWinRateTV.setTextColor(mContext.getResources().getColor(R.color.whiteColor));
                            viewHolder.drawRateTV.setTextColor(mContext.getResources().getColor(R.color.whiteColor));
                        } else if ((item.selectedOdd != null && (item.selectedOdd.oddId.equals(matchOddDraw.oddId))) || (BetsWallApplication.appData != null && lineInCoupon != null && lineInCoupon.oddId.equals(matchOddDraw.oddId))) {

                            // The draw pick also counts through the coupon line, but only when
                            // appData is non-null.
                            if (item.selectedOdd != null && item.selectedOdd.isBanko()) {
                                viewHolder.drawRateLL.setBackgroundResource(R.drawable.banko_oddview_won_bg);
                            } else {
                                viewHolder.drawRateLL.setBackgroundResource(R.drawable.yellow_layout_bg);
                            }

                            viewHolder.homeWinRateLL.setBackgroundResource(R.drawable.green_layout_bg);
                            viewHolder.awayWinRateLL.setBackgroundResource(R.drawable.green_layout_bg);
                            viewHolder.homeWinRateTV.setTextColor(mContext.getResources().getColor(R.color.whiteColor));
                            viewHolder.awayWinRateTV.setTextColor(mContext.getResources().getColor(R.color.whiteColor));
                            viewHolder.drawRateTV.setTextColor(mContext.getResources().getColor(R.color.oddblackColor));
                        } else if ((item.selectedOdd != null && (item.selectedOdd.oddId.equals(matchOddAway.oddId))) || (lineInCoupon != null && lineInCoupon.oddId.equals(matchOddAway.oddId))) {

                            // Away is tested last, so if several tests could match, home wins,
                            // then draw.
                            if (item.selectedOdd != null && item.selectedOdd.isBanko()) {
                                viewHolder.awayWinRateLL.setBackgroundResource(R.drawable.banko_oddview_won_bg);
                            } else {
                                viewHolder.awayWinRateLL.setBackgroundResource(R.drawable.yellow_layout_bg);
                            }

                            viewHolder.homeWinRateLL.setBackgroundResource(R.drawable.green_layout_bg);
                            viewHolder.drawRateLL.setBackgroundResource(R.drawable.green_layout_bg);
                            viewHolder.homeWinRateTV.setTextColor(mContext.getResources().getColor(R.color.whiteColor));
                            viewHolder.awayWinRateTV.setTextColor(mContext.getResources().getColor(R.color.oddblackColor));
                            viewHolder.drawRateTV.setTextColor(mContext.getResources().getColor(R.color.whiteColor));
                        } else {
                            // With no pick, each banko odd gets the banko default background and
                            // the rest green, all with white text.
                            if (matchOddHome.isBanko()) {
                                viewHolder.homeWinRateLL.setBackgroundResource(R.drawable.banko_oddview_default_bg);
                            } else {
                                viewHolder.homeWinRateLL.setBackgroundResource(R.drawable.green_layout_bg);
                            }
                            if (matchOddDraw.isBanko()) {
                                viewHolder.drawRateLL.setBackgroundResource(R.drawable.banko_oddview_default_bg);
                            } else {
                                viewHolder.drawRateLL.setBackgroundResource(R.drawable.green_layout_bg);
                            }
                            if (matchOddAway.isBanko()) {
                                viewHolder.awayWinRateLL.setBackgroundResource(R.drawable.banko_oddview_default_bg);
                            } else {
                                viewHolder.awayWinRateLL.setBackgroundResource(R.drawable.green_layout_bg);
                            }

                            viewHolder.homeWinRateTV.setTextColor(mContext.getResources().getColor(R.color.whiteColor));
                            viewHolder.awayWinRateTV.setTextColor(mContext.getResources().getColor(R.color.whiteColor));
                            viewHolder.drawRateTV.setTextColor(mContext.getResources().getColor(R.color.whiteColor));
                        }
                    } catch (Exception e) {

                        // Reached on any exception in the checks above, such as a null oddId on
                        // selectedOdd; the buttons end green with white text.
                        if (matchOddHome.isBanko()) {
                            viewHolder.homeWinRateLL.setBackgroundResource(R.drawable.banko_oddview_default_bg);
                        } else {
                            viewHolder.homeWinRateLL.setBackgroundResource(R.drawable.green_layout_bg);
                        }

                        if (matchOddDraw.isBanko()) {
                            viewHolder.drawRateLL.setBackgroundResource(R.drawable.banko_oddview_default_bg);
                        } else {
                            viewHolder.drawRateLL.setBackgroundResource(R.drawable.green_layout_bg);
                        }

                        if (matchOddAway.isBanko()) {
                            viewHolder.awayWinRateLL.setBackgroundResource(R.drawable.banko_oddview_default_bg);
                        } else {
                            viewHolder.awayWinRateLL.setBackgroundResource(R.drawable.green_layout_bg);
                        }

                        viewHolder.homeWinRateLL.setBackgroundResource(R.drawable.green_layout_bg);
                        viewHolder.drawRateLL.setBackgroundResource(R.drawable.green_layout_bg);
                        viewHolder.awayWinRateLL.setBackgroundResource(R.drawable.green_layout_bg);
                        viewHolder.homeWinRateTV.setTextColor(mContext.getResources().getColor(R.color.whiteColor));
                        viewHolder.awayWinRateTV.setTextColor(mContext.getResources().getColor(R.color.whiteColor));
                        viewHolder.drawRateTV.setTextColor(mContext.getResources().getColor(R.color.whiteColor));
                    }

                    // Final copies let the three click listeners capture this bind's odds and
                    // views; the next bind of a recycled row replaces the listeners.
                    final ViewHolder holder = viewHolder;
                    final MatchOdd matchOddHomeFinal = matchOddHome;
                    final MatchOdd matchOddAwayFinal = matchOddAway;
                    final MatchOdd matchOddDrawFinal = matchOddDraw;
                    // Tapping the selected home odd clears the pick; tapping home otherwise
                    // selects it, replacing any other pick for this match.
                    viewHolder.homeWinRateLL.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // A null oddId on the home odd never counts as selected, so a tap
                            // always takes the select path.
                            if (item.selectedOdd != null && matchOddHomeFinal.oddId != null && (item.selectedOdd.oddId.equals(matchOddHomeFinal.oddId))) {

                                if (item.selectedOdd.isBanko()) {
                                    holder.homeWinRateLL.setBackgroundResource(R.drawable.banko_oddview_default_bg);
                                } else {
                                    holder.homeWinRateLL.setBackgroundResource(R.drawable.green_layout_bg);
                                }
                                item.selectedOdd = null;

                                holder.awayWinRateLL.setBackgroundResource(R.drawable.green_layout_bg);
                                holder.drawRateLL.setBackgroundResource(R.drawable.green_layout_bg);
                                holder.homeWinRateTV.setTextColor(mContext.getResources().getColor(R.color.whiteColor));
                                holder.awayWinRateTV.setTextColor(mContext.getResources().getColor(R.color.whiteColor));
                                holder.drawRateTV.setTextColor(mContext.getResources().getColor(R.color.whiteColor));
                                // Removing by matchId drops this match's single coupon line.
                                BetsWallApplication.matchsInCoupon.remove(item.matchId);

                                if (onMatchOddClickedListener != null)
                                    onMatchOddClickedListener.onClicked();

                            } else {
                                // When canAddCoupons refuses, nothing changes and no listener is
                                // called.
                                if (!BetsWallUtils.canAddCoupons(mContext, item.matchId)) {
                                    return;
                                }
                                // Set before convertToCouponLine below so the converter is given
                                // the match with its new pick.
                                item.selectedOdd = matchOddHomeFinal;

                                if (item.selectedOdd.isBanko()) {
                                    holder.homeWinRateLL.setBackgroundResource(R.drawable.banko_oddview_won_bg);
                                } else {
                                    holder.homeWinRateLL.setBackgroundResource(R.drawable.yellow_layout_bg);
                                }

                                holder.awayWinRateLL.setBackgroundResource(R.drawable.green_layout_bg);
                                holder.drawRateLL.setBackgroundResource(R.drawable.green_layout_bg);
                                holder.homeWinRateTV.setTextColor(mContext.getResources().getColor(R.color.oddblackColor));
                                holder.awayWinRateTV.setTextColor(mContext.getResources().getColor(R.color.whiteColor));
                                holder.drawRateTV.setTextColor(mContext.getResources().getColor(R.color.whiteColor));
                                // put() replaces any earlier line for this matchId, keeping one
                                // coupon line per match.
                                BetsWallApplication.matchsInCoupon.put(item.matchId, CouponLineConverter.convertToCouponLine(item));

                                if (onMatchOddClickedListener != null)
                                    onMatchOddClickedListener.onClicked();
                            }
                        }
                    });

                    // Same select and clear logic as home, applied to the away odd.
                    viewHolder.awayWinRateLL.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (item.selectedOdd != null && matchOddAwayFinal.oddId != null && (item.selectedOdd.oddId.equals(matchOddAwayFinal.oddId))) {

                                if (item.selectedOdd.isBanko()) {
                                    holder.awayWinRateLL.setBackgroundResource(R.drawable.banko_oddview_default_bg);
                                } else {
                                    holder.awayWinRateLL.setBackgroundResource(R.drawable.green_layout_bg);
                                }
                                item.selectedOdd = null;

                                holder.homeWinRateLL.setBackgroundResource(R.drawable.green_layout_bg);
                                holder.drawRateLL.setBackgroundResource(R.drawable.green_layout_bg);
                                holder.homeWinRateTV.setTextColor(mContext.getResources().getColor(R.color.whiteColor));
                                holder.awayWinRateTV.setTextColor(mContext.getResources().getColor(R.color.whiteColor));
                                holder.drawRateTV.setTextColor(mContext.getResources().getColor(R.color.whiteColor));
                                BetsWallApplication.matchsInCoupon.remove(item.matchId);

                                if (onMatchOddClickedListener != null)
                                    onMatchOddClickedListener.onClicked();
                            } else {
                                if (!BetsWallUtils.canAddCoupons(mContext, item.matchId)) {
                                    return;
                                }
                                item.selectedOdd = matchOddAwayFinal;

                                if (item.selectedOdd.isBanko()) {
                                    holder.awayWinRateLL.setBackgroundResource(R.drawable.banko_oddview_won_bg);
                                } else {
                                    holder.awayWinRateLL.setBackgroundResource(R.drawable.yellow_layout_bg);
                                }

                                holder.homeWinRateLL.setBackgroundResource(R.drawable.green_layout_bg);
                                holder.drawRateLL.setBackgroundResource(R.drawable.green_layout_bg);
                                holder.homeWinRateTV.setTextColor(mContext.getResources().getColor(R.color.whiteColor));
                                holder.awayWinRateTV.setTextColor(mContext.getResources().getColor(R.color.oddblackColor));
                                holder.drawRateTV.setTextColor(mContext.getResources().getColor(R.color.whiteColor));
                                BetsWallApplication.matchsInCoupon.put(item.matchId, CouponLineConverter.convertToCouponLine(item));

                                if (onMatchOddClickedListener != null)
                                    onMatchOddClickedListener.onClicked();
                            }
                        }
                    });

                    // Same logic for the draw odd; on basketball rows the draw button is GONE, so
                    // this listener is not reached.
                    viewHolder.drawRateLL.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (item.selectedOdd != null && matchOddDrawFinal.oddId != null && (item.selectedOdd.oddId.equals(matchOddDrawFinal.oddId))) {
                                if (item.selectedOdd.isBanko()) {
                                    holder.drawRateLL.setBackgroundResource(R.drawable.banko_oddview_default_bg);
                                } else {
                                    holder.drawRateLL.setBackgroundResource(R.drawable.green_layout_bg);
                                }
                                item.selectedOdd = null;

                                holder.homeWinRateLL.setBackgroundResource(R.drawable.green_layout_bg);
                                holder.awayWinRateLL.setBackgroundResource(R.drawable.green_layout_bg);
                                holder.homeWinRateTV.setTextColor(mContext.getResources().getColor(R.color.whiteColor));
                                holder.awayWinRateTV.setTextColor(mContext.getResources().getColor(R.color.whiteColor));
                                holder.drawRateTV.setTextColor(mContext.getResources().getColor(R.color.whiteColor));
                                BetsWallApplication.matchsInCoupon.remove(item.matchId);

                                if (onMatchOddClickedListener != null)
                                    onMatchOddClickedListener.onClicked();
                            } else {
                                if (!BetsWallUtils.canAddCoupons(mContext, item.matchId)) {
                                    return;
                                }
                                item.selectedOdd = matchOddDrawFinal;

                                if (item.selectedOdd.isBanko()) {
                                    holder.drawRateLL.setBackgroundResource(R.drawable.banko_oddview_won_bg);
                                } else {
                                    holder.drawRateLL.setBackgroundResource(R.drawable.yellow_layout_bg);
                                }


                                holder.homeWinRateLL.setBackgroundResource(R.drawable.green_layout_bg);
                                holder.awayWinRateLL.setBackgroundResource(R.drawable.green_layout_bg);
                                holder.homeWinRateTV.setTextColor(mContext.getResources().getColor(R.color.whiteColor));
                                holder.awayWinRateTV.setTextColor(mContext.getResources().getColor(R.color.whiteColor));
                                holder.drawRateTV.setTextColor(mContext.getResources().getColor(R.color.oddblackColor));
                                BetsWallApplication.matchsInCoupon.put(item.matchId, CouponLineConverter.convertToCouponLine(item));

                                if (onMatchOddClickedListener != null)
                                    onMatchOddClickedListener.onClicked();
                            }
                        }
                    });
                } else {
                    // Too few odds for the sport: all three buttons hidden and no odd listeners
                    // set in this bind.
                    viewHolder.homeWinRateLL.setVisibility(View.GONE);
                    viewHolder.awayWinRateLL.setVisibility(View.GONE);
                    viewHolder.drawRateLL.setVisibility(View.GONE);
                }

                // Same favorite toggle as on live rows.
                final ViewHolder holder = viewHolder;
                viewHolder.favoriteLL.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (item != null && item.matchId != null) {
                            String isFavorite;
                            if (BetsWallApplication.favoriteMatches.contains(item)) {
                                isFavorite = "0";
                                holder.favoriteImg.setImageResource(R.drawable.yildiz_pasif);
                                BetsWallApplication.favoriteMatches.remove(item);
                            } else {
                                isFavorite = "1";
                                BetsWallApplication.favoriteMatches.add(item);
                                holder.favoriteImg.setImageResource(R.drawable.yildiz_aktif);
                            }
                            onFavoriteClickedListener.onFavoriteClicked(item, isFavorite);
                        }
                    }
                });
                // A tap on the row forwards only the matchId.
                convertView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (onItemClickedListener != null)
                            onItemClickedListener.onClicked(item.matchId);
                    }
                });
            }

            return convertView;
        }
    }


    /**
     * Replaces the contents and grouping mode, then refreshes the list; the sortBy change takes
     * effect in the same refresh.
     */
    public void setData(List<Match> items, int sortBy) {
        // Clearing mutates the list shared with the constructor's caller. If items is that same
        // list, clear() empties it first and addAll() adds nothing back.
        matches.clear();
        matches.addAll(items);
        this.sortBy = sortBy;
        // Triggers getCount and new row and header binds, which recompute ad slots for the new
        // size.
        notifyDataSetChanged();
    }

    /**
     * Cached header views kept as the header view's tag.
     */
    class HeaderViewHolder {
        RelativeLayout layout;
        RelativeLayout innerLayout;
        TextView leagueTitleTV;
        ImageView leagueImg;
    }

    /**
     * Cached Google AdView for an ad row, kept as the row's tag.
     */
    class AdViewHolder {
        AdView adView;
    }

    /**
     * Shared by all three match layouts; each branch of getView fills only the views its layout
     * holds, leaving the rest null.
     */
    class ViewHolder {
        LinearLayout favoriteLL;
        ImageView favoriteImg;
        TextView homeTeamNameTV;
        TextView awayTeamNameTV;
        LinearLayout homeWinRateLL;
        TextView homeWinRateTV;
        LinearLayout awayWinRateLL;
        TextView awayWinRateTV;
        LinearLayout drawRateLL;
        TextView drawRateTV;
        TextView timeTV;
        TextView minuteTV;
        TextView homeTeamRedCardCountTV;
        TextView awayTeamRedCardCountTV;
        TextView msTV;
        TextView matchStatusTV;
    }

    /**
     * status is "1" when the match was just added to favorites and "0" when it was just removed.
     */
    public interface OnFavoriteClickedListener {
        public void onFavoriteClicked(Match item, String status);
    }

    /**
     * Carries no data; when it fires, item.selectedOdd and matchsInCoupon already hold the new
     * pick state.
     */
    public interface OnMatchOddClickedListener {
        public void onClicked();
    }
}
