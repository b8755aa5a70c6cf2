/*
 * Shows banko coupon lines in a RecyclerView with ad rows mixed in. The constructor and
 * addItemList build one mixed list through AdViewHelper, holding LinearLayout ad views and
 * BankoLine items, and every adapter method indexes that list directly. getItemViewType tells the
 * two apart by type, so onCreateViewHolder and onBindViewHolder pick ad or coupon holders from it.
 * A separate list keeps only the coupon lines, so getLastItemId can report the last loaded line.
 * BankoViewHolder.bind resets each reused row to defaults, styles it by match and odd status, and
 * makes a tap open the match detail screen.
 */
package com.company.betswall.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.company.betswall.MatchDetailActivity;
import com.company.betswall.R;
import com.company.betswall.beans.enums.SportType;
import com.company.betswall.beans.response.GetBankoCouponLinesResponse;
import com.company.betswall.constants.DateConstants;
import com.company.betswall.customcomponent.OddsLayout;
import com.company.betswall.utils.AdViewHelper;
import com.company.betswall.utils.StringUtil;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class BankoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType returns this for every list element that is not a LinearLayout, and
     * onCreateViewHolder gives those a coupon row.
     */
    private static final int TYPE_BANKO = 20;
    private static final int TYPE_AD = 10;
    private static final int AD_DELTA = 6;
    private final AdRequest adRequest;

    /**
     * Only coupon lines, in load order, with no ad entries. It is the same list object passed to
     * the constructor, so addItemList also grows the caller's list.
     */
    private List<GetBankoCouponLinesResponse.BankoLine> originalData;
    private Context context;
    private RecyclerView recyclerView;
    /**
     * Raw list that mixes ad LinearLayouts and BankoLine objects. Adapter positions index it
     * directly, so its size is the row count.
     */
    private List list = new ArrayList();

    /**
     * The mixed row list comes from AdViewHelper.addAdViewToRecyclerViewBanko, which receives the
     * RecyclerView as well as the lines.
     */
    public BankoAdapter(RecyclerView recyclerView, Context context, List<GetBankoCouponLinesResponse.BankoLine> originalData) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.list = AdViewHelper.addAdViewToRecyclerViewBanko(recyclerView, originalData);
        this.originalData = originalData;
        adRequest = new AdRequest.Builder().build();
    }

    /**
     * Appends a page. The new lines go to originalData, and the helper's ad-mixed version of them
     * goes to the end of the row list, so earlier positions keep their rows. The appended rows
     * come from addAdViewToRecyclerView, not the Banko variant the constructor uses.
     */
    public void addItemList(List<GetBankoCouponLinesResponse.BankoLine> list){
        this.originalData.addAll(list);
        this.list.addAll(AdViewHelper.addAdViewToRecyclerView(recyclerView, list));
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // An element is an ad row exactly when it is a LinearLayout. Every other element is
        // treated as a BankoLine, and onBindViewHolder casts it that way.
        if (list.get(position) instanceof LinearLayout) {
            return TYPE_AD;
        }
        return TYPE_BANKO;
    }

    public String getLastItemId(){
        // Reads originalData, so ad rows at the end of the mixed list are skipped. When no lines
        // are loaded, the fixed string "99999999" is returned instead.
        return originalData.size() > 0 ? originalData.get(originalData.size() - 1).couponLineId : "99999999";
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_AD) {
            final BankoAdapter.AdViewHolder adViewHolder = (BankoAdapter.AdViewHolder) holder;
            LinearLayout adLayout = (LinearLayout) list.get(position);

            // The holder's own root view is the container. Whatever ad it showed for an earlier
            // position is removed before the ad for this position goes in.
            ViewGroup adViewContainer = (ViewGroup) adViewHolder.itemView;
            if (adViewContainer.getChildCount() > 0) {
                adViewContainer.removeAllViews();
            }

            // the ad layout may still be attached to a previously recycled holder
            if (adLayout.getParent() != null) {
                ((ViewGroup) adLayout.getParent()).removeView(adLayout);
            }

            // addView throws IllegalStateException if the child still has a parent, which is why
            // the detach step above must come first.
            adViewContainer.addView(adLayout);

        } else {
            final BankoAdapter.BankoViewHolder bankoViewHolder = (BankoAdapter.BankoViewHolder) holder;
            // The cast holds because getItemViewType sends every non-LinearLayout element to this
            // branch.
            GetBankoCouponLinesResponse.BankoLine bankoLine = (GetBankoCouponLinesResponse.BankoLine) list.get(position);
            bankoViewHolder.bind(context, bankoLine);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_ad_large, parent, false);
            return new AdViewHolder(v);
        }
        return new BankoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.banko_coupon_row, parent, false));

    }

    /**
     * Its inflated root is used by onBindViewHolder as the container for the ad view built for
     * each position.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {

        private AdView adView;

        public AdViewHolder(View itemView) {
            super(itemView);
            adView = (AdView) itemView.findViewById(R.id.layout_ad_large_ad_view);
        }

    }

    public class BankoViewHolder extends RecyclerView.ViewHolder {

        private TextView textMatchStartTime, textMatchStartDate, textMatchMinute, textCouponOdd, textCouponPredict,
                textHomeScore, textAwayScore, textHomeTeam, textAwayTeam;
        private ImageView imageLeagueFlag, imageCouponStatus,imageviewSportType;
        private LinearLayout layoutRoot;

        public BankoViewHolder(View itemView) {
            super(itemView);
            layoutRoot = (LinearLayout) itemView.findViewById(R.id.banko_coupon_row_layout);
            imageLeagueFlag = (ImageView) itemView.findViewById(R.id.banko_coupon_row_country_flag_image);
            textMatchStartTime = (TextView) itemView.findViewById(R.id.banko_coupon_row_country_match_start_time_text);
            textMatchStartDate = (TextView) itemView.findViewById(R.id.banko_coupon_row_country_match_start_date_text);
            textMatchMinute = (TextView) itemView.findViewById(R.id.banko_coupon_row_country_match_minute_text);
            imageCouponStatus = (ImageView) itemView.findViewById(R.id.banko_coupon_row_coupon_status_image);
            textCouponOdd = (TextView) itemView.findViewById(R.id.banko_coupon_row_coupon_odd_text);
            textCouponPredict = (TextView) itemView.findViewById(R.id.banko_coupon_row_coupon_predict_text);
            textHomeScore = (TextView) itemView.findViewById(R.id.banko_coupon_row_coupon_home_score_text);
            textAwayScore = (TextView) itemView.findViewById(R.id.banko_coupon_row_coupon_away_score_text);
            textHomeTeam = (TextView) itemView.findViewById(R.id.banko_coupon_row_coupon_home_team_text);
            textAwayTeam = (TextView) itemView.findViewById(R.id.banko_coupon_row_coupon_away_team_text);
            imageviewSportType = (ImageView) itemView.findViewById(R.id.imageViewSportTypeBankoMatches);
        }

        /**
         * Every view that any status branch changes is reset first, because holders are reused
         * across positions and would otherwise keep the colors, icons and visibility of an earlier
         * line.
         */
        public void bind(final Context context, final GetBankoCouponLinesResponse.BankoLine bankoLine) {

            String home=bankoLine.homeTeam;
            String away=bankoLine.awayTeam;

            // team names are localized through string resources when one exists
            try {
                home = context.getString(StringUtil.getStringResId(StringUtil.clearWhiteSpaceChar(bankoLine.homeTeam)));
            } catch (Exception e) {
                // Any exception in the lookup leaves the raw name from the line, prints the stack
                // trace and lets binding go on.
                e.printStackTrace();
                home=bankoLine.homeTeam;
            }

            try {
                away = context.getString(StringUtil.getStringResId(StringUtil.clearWhiteSpaceChar(bankoLine.awayTeam)));
            } catch (Exception e) {
                e.printStackTrace();
                away=bankoLine.awayTeam;
            }

            // Names longer than 12 characters are cut to their first 12 plus a dot, so a
            // 17-character name becomes 13 characters. Shorter or null names are set unchanged.
            if (home != null && home.length() > 12) {
                textHomeTeam.setText(home.substring(0, 12) + ".");
            } else {
                textHomeTeam.setText(home);
            }

            if (away != null && away.length() > 12 ) {
                textAwayTeam.setText(away.substring(0, 12) + ".");
            } else {
                textAwayTeam.setText(away);
            }

            // The scores go back to black here because the status "1" branch below turns them red,
            // and this holder may have shown such a line before.
            textHomeScore.setTextColor(ContextCompat.getColor(textAwayScore.getContext(), R.color.black));
            textAwayScore.setTextColor(ContextCompat.getColor(textAwayScore.getContext(), R.color.black));

            textHomeScore.setVisibility(View.VISIBLE);
            textHomeScore.setText(bankoLine.teamHomeScore);
            textAwayScore.setVisibility(View.VISIBLE);
            textAwayScore.setText(bankoLine.teamAwayScore);


            textCouponOdd.setText(bankoLine.oddValue);
            textCouponPredict.setText(OddsLayout.getRateTitle(context, bankoLine.oddName));
            // These are the defaults that stay when no status branch overrides them: plain
            // background, the qm status icon, no date, time or minute, and no flag until Picasso
            // loads one.
            layoutRoot.setBackground(ContextCompat.getDrawable(context, R.drawable.coupon_default_bg));
            imageCouponStatus.setImageResource(R.drawable.qm);
            textMatchStartDate.setVisibility(View.GONE);
            textMatchStartTime.setVisibility(View.GONE);
            textMatchMinute.setVisibility(View.GONE);
            imageLeagueFlag.setImageDrawable(null);

            // A line without sType hides the icon. FOOTBALL gets the f drawable, and every other
            // sport type gets b.
            if(bankoLine.sType!=null){
                imageviewSportType.setVisibility(View.VISIBLE);
                if (bankoLine.getSportType() == SportType.FOOTBALL) {
                    imageviewSportType.setImageResource(R.drawable.f);
                } else {
                    imageviewSportType.setImageResource(R.drawable.b);
                }
            }
            else{
                imageviewSportType.setVisibility(View.GONE);
            }

            // The flag loads asynchronously from a fixed image path plus flagImgUrl. It was
            // cleared above, so the previous line's flag does not show while this one loads.
            Picasso.with(context)
                    .load("https://ws.couponhost.example/images/countryflags/" + bankoLine.flagImgUrl)
                    .into(imageLeagueFlag);

            // For status "1" the minute is shown and both scores turn red.
            if (bankoLine.matchStatus.equals("1")) {
                textMatchMinute.setVisibility(View.VISIBLE);
                textHomeScore.setTextColor(ContextCompat.getColor(textAwayScore.getContext(), R.color.red));
                textAwayScore.setTextColor(ContextCompat.getColor(textAwayScore.getContext(), R.color.red));
                try {

                    // The codes Postp., AET, Cancl., Susp. and HT map to their string resources.
                    // Any other value gets a minute mark, so "67" shows as 67'.
                    if (bankoLine.matchMinute.equals("Postp.")) {
                        textMatchMinute.setText(context.getString(R.string.matchStatusPostP));
                    } else {
                        if (bankoLine.matchMinute.equals("AET")) {
                            textMatchMinute.setText(context.getString(R.string.matchStatusAet));
                        } else {
                            if (bankoLine.matchMinute.equals("Cancl.")) {
                                textMatchMinute.setText(context.getString(R.string.matchStatusCanceled));
                            } else {
                                if (bankoLine.matchMinute.equals("Susp.")) {
                                    textMatchMinute.setText(context.getString(R.string.matchStatusSusp));
                                } else {
                                    if (bankoLine.matchMinute.equals("HT")) {
                                        textMatchMinute.setText(context.getString(R.string.matchStatusHT));
                                    } else {
                                        textMatchMinute.setText(bankoLine.matchMinute + "'");
                                    }
                                }
                            }
                        }
                    }

                } catch (NumberFormatException ex) {
                    textMatchMinute.setText(bankoLine.matchMinute);
                }
            } else {
                // For status "2", oddStatus "2" sets the won background and icon, "3" sets the
                // lose ones, and any other value keeps the defaults. The time slot shows the
                // matchStatusFT text and the date slot the short match date.
                if (bankoLine.matchStatus.equals("2")) {
                    if (bankoLine.oddStatus.equals("2")) {
                        layoutRoot.setBackground(ContextCompat.getDrawable(context, R.drawable.coupon_won_bg));
                        imageCouponStatus.setImageResource(R.drawable.won);
                    } else {
                        if (bankoLine.oddStatus.equals("3")) {
                            layoutRoot.setBackground(ContextCompat.getDrawable(context, R.drawable.coupon_lose_bg));
                            imageCouponStatus.setImageResource(R.drawable.fail);
                        }
                    }

                    textMatchStartTime.setVisibility(View.VISIBLE);
                    textMatchStartTime.setText(context.getResources().getString(R.string.matchStatusFT));
                    textMatchStartDate.setVisibility(View.VISIBLE);
                    textMatchStartDate.setText(DateConstants.epochToDateOnlyShort(bankoLine.matchDateTime));

                } else {
                    // Any other status hides the scores with INVISIBLE, which keeps their space in
                    // the row, and shows the start time and short date from matchDateTime.
                    textHomeScore.setVisibility(View.INVISIBLE);
                    textAwayScore.setVisibility(View.INVISIBLE);
                    textMatchStartTime.setVisibility(View.VISIBLE);
                    textMatchStartTime.setText(DateConstants.epochToTime(bankoLine.matchDateTime));
                    textMatchStartDate.setVisibility(View.VISIBLE);
                    textMatchStartDate.setText(DateConstants.epochToDateOnlyShort(bankoLine.matchDateTime));

                }
            }

            // The listener is replaced on each bind, so a tap opens MatchDetailActivity for the
            // line bound last, passing its matchId under the "matchId" key.
            layoutRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("matchId", bankoLine.matchId);
                    Intent intent = new Intent(context, MatchDetailActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });

        }

    }

}
