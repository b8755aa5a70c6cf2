/*
 * Shows the same coupon rows, but keeps only the data lines and works out ad positions
 * arithmetically. The first ad sits at position AD_FIRST, and each later one follows AD_DELTA
 * coupon rows. getItemCount adds the number of ads to the line count, getItemViewType marks ad
 * positions, and getRealPosition turns any other position back into an index into bankoLineList
 * for binding. Ad rows load a fresh AdRequest on every bind. Coupon rows are bound by
 * BankoViewHolder.bind, which resets the row before styling it by match and odd status.
 */
package com.company.betswall.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.company.betswall.beans.response.GetBankoCouponLinesResponse;
import com.company.betswall.constants.DateConstants;
import com.company.betswall.customcomponent.OddsLayout;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class BankoAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Ads land at positions 3, 9, 15 and so on: position 3, then every AD_DELTA + 1 = 6 positions
     * after it.
     */
    private static final int AD_FIRST=3;
    private static final int AD_DELTA = 5;

    private static final int TYPE_AD = 10;
    private static final int TYPE_BANKO = 20;

    private List<GetBankoCouponLinesResponse.BankoLine> bankoLineList;
    private Context context;
    /**
     * Updated inside getItemViewType with the last position reported as an ad.
     */
    private int lastAdIndex=0;
    /**
     * Grows by one each time an ad row is bound.
     */
    private int additionalContentCount=0;
    public BankoAdapter2(Context context, List<GetBankoCouponLinesResponse.BankoLine> bankoLineList) {
        this.context = context;
        this.bankoLineList = bankoLineList;
    }

    private int getRealPosition(int position) {
        return position - (position > AD_FIRST ? (position - AD_FIRST - 1) / (AD_DELTA + 1) + 1 : 0);
    }

    /**
     * No ad bookkeeping is needed, since the row count and the ad positions are recomputed from
     * the list size.
     */
    public void addItemList(List<GetBankoCouponLinesResponse.BankoLine> list){
        this.bankoLineList.addAll(list);
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The number of ads is (n + 2) / 5 for n lines: one once 3 lines exist, then one more for
        // every further 5. For n = 8 that gives 2 + 8 = 10 rows, with ads at 3 and 9. For n = 13
        // it gives 16 rows, ending on the ad at position 15.
        return (bankoLineList.size()+2)/5 + bankoLineList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 3 is an ad, and so is any later position whose distance from 3 is a multiple of
        // 6.
        if(position==AD_FIRST || (position>AD_FIRST && (position-AD_FIRST)%(AD_DELTA+1)==0)){

            lastAdIndex=position;
            return TYPE_AD;
        }
        return TYPE_BANKO;
    }

    public String getLastItemId(){
        // Returns "99999999" when no lines are loaded. Ad rows never enter this list, so the last
        // element is a coupon line.
        return bankoLineList.size() > 0 ? bankoLineList.get(bankoLineList.size()-1).couponLineId : "99999999" ;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_AD) {
            ((BankoAdapter2.AdViewHolder)holder).adView.loadAd(new AdRequest.Builder().build());
            additionalContentCount++;
        } else {
            ((BankoAdapter2.BankoViewHolder)holder).bind(context, bankoLineList.get(getRealPosition(position)));
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == TYPE_AD){
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_ad_large, parent, false);
            return new BankoAdapter2.AdViewHolder(v);
        }
        return new BankoAdapter2.BankoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.banko_coupon_row, parent, false));

    }

    public class AdViewHolder extends RecyclerView.ViewHolder{

        private AdView adView;

        public AdViewHolder(View itemView) {
            super(itemView);
            adView = (AdView) itemView.findViewById(R.id.layout_ad_large_ad_view);

        }

    }

    public class BankoViewHolder extends RecyclerView.ViewHolder {

        private TextView textMatchStartTime, textMatchStartDate, textMatchMinute, textCouponOdd, textCouponPredict,
                textHomeScore, textAwayScore, textHomeTeam, textAwayTeam;
        private ImageView imageLeagueFlag, imageCouponStatus;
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
        }

        /**
         * Team names are shown as received, cut to 12 characters plus a dot when longer. Every
         * view that a status branch touches is reset first, because holders are reused.
         */
        public void bind(final Context context, final GetBankoCouponLinesResponse.BankoLine bankoLine) {

            if (bankoLine.homeTeam != null && bankoLine.homeTeam.length() > 12) {
                textHomeTeam.setText(bankoLine.homeTeam.substring(0, 12) + ".");
            } else {
                textHomeTeam.setText(bankoLine.homeTeam);
            }

            if (bankoLine.awayTeam != null && bankoLine.awayTeam.length() > 12 ) {
                textAwayTeam.setText(bankoLine.awayTeam.substring(0, 12) + ".");
            } else {
                textAwayTeam.setText(bankoLine.awayTeam);
            }

            textHomeScore.setVisibility(View.VISIBLE);
            textHomeScore.setText(bankoLine.teamHomeScore);
            textAwayScore.setVisibility(View.VISIBLE);
            textAwayScore.setText(bankoLine.teamAwayScore);

            textCouponOdd.setText(bankoLine.oddValue);
            textCouponPredict.setText(OddsLayout.getRateTitle(context, bankoLine.oddName));
            layoutRoot.setBackground(ContextCompat.getDrawable(context, R.drawable.coupon_default_bg));
            imageCouponStatus.setImageResource(R.drawable.qm);
            textMatchStartDate.setVisibility(View.GONE);
            textMatchStartTime.setVisibility(View.GONE);
            textMatchMinute.setVisibility(View.GONE);
            imageLeagueFlag.setImageDrawable(null);
            // Reset to black here because the status "1" branch turns both scores red.
            textHomeScore.setTextColor(Color.BLACK);
            textAwayScore.setTextColor(Color.BLACK);


            Picasso.with(context)
                    .load("https://ws.couponhost.example/images/countryflags/" + bankoLine.flagImgUrl)
                    .into(imageLeagueFlag);

            if (bankoLine.matchStatus.equals("1")) {
                textMatchMinute.setVisibility(View.VISIBLE);
                textHomeScore.setTextColor(Color.RED);
                textAwayScore.setTextColor(Color.RED);
                // Integer.valueOf only tests whether the minute is numeric. "67" shows as 67',
                // while "HT", or a null minute, throws NumberFormatException and is shown
                // unchanged.
                try {
                    // numeric minutes get a minute mark, anything else is shown as is
                    Integer.valueOf(bankoLine.matchMinute).intValue();
                    textMatchMinute.setText(bankoLine.matchMinute + "'");
                } catch (NumberFormatException ex) {
                    textMatchMinute.setText(bankoLine.matchMinute);
                }
            } else {
                // For status "2", oddStatus "2" picks the won look, "3" the lose look, and other
                // values keep the defaults. The FT text and the short date are shown.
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
                    // INVISIBLE rather than GONE keeps the space the scores take in the row.
                    textHomeScore.setVisibility(View.INVISIBLE);
                    textAwayScore.setVisibility(View.INVISIBLE);
                    textMatchStartTime.setVisibility(View.VISIBLE);
                    textMatchStartTime.setText(DateConstants.epochToTime(bankoLine.matchDateTime));
                    textMatchStartDate.setVisibility(View.VISIBLE);
                    textMatchStartDate.setText(DateConstants.epochToDateOnlyShort(bankoLine.matchDateTime));

                }
            }

            // The listener is replaced on every bind, so a tap opens MatchDetailActivity with this
            // line's matchId under the "matchId" key.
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
