/*
 * Shows a shared coupon as a RecyclerView list with a header at position 0, one row per coupon
 * line at positions 1 to n, and a footer at n+1. A line's index is therefore its adapter position
 * minus one. The footer shows the total odd and a probability built from the total and finished
 * odds, and it recalculates the payout as the user types a stake. The last stake entered is kept
 * in totalValue for getTotalValueStr. Row taps go to the adapter's own onClick, which either
 * removes a line (closing the hosting Activity when none remain) or passes the line's matchId to
 * CouponLineClickListener.
 */
package com.company.betswall.adapters;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.company.betswall.BetsWallApplication;
import com.company.betswall.R;
import com.company.betswall.beans.classes.Coupon;
import com.company.betswall.beans.classes.CouponLine;
import com.company.betswall.customcomponent.RobotoRegularEditText;
import com.company.betswall.utils.BetsWallUtils;

import java.util.ArrayList;

public class ShareCouponRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private Coupon coupon;
    private Context sContext;
    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder.
     */
    public static final int TYPE_FOOTER = 0;
    public static final int TYPE_ITEM_FOR_ITEM = 1;
    public static final int TYPE_HEADR = 2;
    /**
     * Product of all line odds rounded to two places; it is set in the constructor and in
     * removeItem.
     */
    private Double oddValue = 0d;
    /**
     * Stake text last read from the footer field; getTotalValueStr reads it.
     */
    private String totalValue;
    private CouponLineClickListener couponLineClickListener;

    /**
     * Starts at 1 and is multiplied during item binds by the odds of finished lines and unfinished
     * banko lines. It is recomputed from all lines each time the footer binds.
     */
    double finishedMatchesOdd = 1d;

    /**
     * The total odd is computed once here, which requires a non-null coupon.
     */
    public ShareCouponRecyclerViewAdapter(Context context, Coupon cup, CouponLineClickListener couponLineClickListener) {
        coupon = cup;
        this.sContext = context;
        oddValue = getTotalOddValue();
        this.couponLineClickListener=couponLineClickListener;
    }

    /**
     * Multiplies each line's oddValue parsed with Double.valueOf, e.g. 1.50 x 2.00 x 1.85 = 5.55.
     * A null line list leaves the product at 1, and a non-numeric odd makes Double.valueOf throw
     * NumberFormatException.
     */
    private Double getTotalOddValue() {

        Double result = 1d;
        if (coupon.sharedCouponLines != null)
            for (CouponLine cl : coupon.sharedCouponLines)
                result *= Double.valueOf(cl.oddValue);
        return BetsWallUtils.round(result, 2);

    }

    /**
     * Multiplies the odds of lines that are finished (matchStatus "2") or marked banko ("1"),
     * skipping null lines and lines with no status. An odd that fails to parse is passed over by
     * the empty catch, and with no matching lines the result is 1.
     */
    private double getFinishedMatchesOdd() {
        double result = 1d;
        for (CouponLine cl : coupon.sharedCouponLines) {
            if (cl == null || TextUtils.isEmpty(cl.matchStatus))
                continue;
            try {
                if (cl.matchStatus.equals("2") || (cl.isBanko != null && cl.isBanko.equalsIgnoreCase("1")))
                    result *= Double.valueOf(cl.oddValue);
            } catch (Exception ex) {
            }
        }
        return result;
    }


    public ArrayList<CouponLine> getData() {
        return coupon.sharedCouponLines;
    }

    @Override
    public int getItemCount() {
        // Two extra slots hold the header and footer, so an empty line list still gives a count of
        // 2.
        return coupon.sharedCouponLines.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is checked first; with an empty list it sits at position 1.
        if (position == (coupon.sharedCouponLines.size() + 1))
            return TYPE_FOOTER;
        else if (position == 0)
            return TYPE_HEADR;

        return TYPE_ITEM_FOR_ITEM;
    }

    public String getOddValueStr() {
        return oddValue.toString();
    }

    /**
     * Converts the stake to hundredths, e.g. "15" gives 1500; empty or non-digit text gives null.
     */
    public Integer getTotalValueStr() {
        return (!TextUtils.isEmpty(totalValue) && TextUtils.isDigitsOnly(totalValue)) ? (Integer.valueOf(totalValue) * 100) : null;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            final ItemViewHolder itemViewHolder = ((ItemViewHolder) holder);
            // Position 0 is the header, so item rows read the line at position - 1.
            CouponLine coupLine = coupon.sharedCouponLines.get(position - 1);
            if (coupLine != null) {
                if (coupLine.homeTeam != null)
                    itemViewHolder.homeTeamTV.setText(coupLine.homeTeam);

                if (coupLine.awayTeam != null)
                    itemViewHolder.awayTeamTV.setText(coupLine.awayTeam);

                if (coupLine.oddName != null)
                    itemViewHolder.rateNameTV.setText(coupLine.oddName);

                if (coupLine.oddValue != null)
                    itemViewHolder.rateValueTV.setText(coupLine.oddValue);
            }

            if (!TextUtils.isEmpty(coupLine.matchStatus)) {

                if (!coupLine.matchStatus.equals("2") && coupLine.isBanko != null && coupLine.isBanko.equalsIgnoreCase("1"))//case  not finished match and it's banko
                    finishedMatchesOdd *= Double.valueOf(coupLine.oddValue);
                if (coupLine.matchStatus.equals("2")) {
                    try {
                        finishedMatchesOdd *= Double.valueOf(coupLine.oddValue);
                    } catch (Exception ex) {

                    }
                }
            }
        } else if (holder instanceof FooterViewHolder) {
            final FooterViewHolder footerHolder = ((FooterViewHolder) holder);

            if (oddValue != null) {
                try {
                    finishedMatchesOdd = getFinishedMatchesOdd();
                    // This is finishedMatchesOdd divided by the total odd, as a percentage: a
                    // total of 6.00 with a finished odd of 2.00 gives 33.33, shown yellow. Results
                    // of 100 or more, as when every line is finished or banko, are shown as 95.
                    Double a_fo = 1d / (Double.valueOf(oddValue) / finishedMatchesOdd) * 100d;
                    if (a_fo >= 100)
                        a_fo = 95d;

                    footerHolder.couponProbability.setText("%" + String.format("%.2f", a_fo));
                    // Below 25 shows red, below 50 yellow, and anything else green, on both the
                    // label and the value.
                    if (a_fo < 25d) {
                        footerHolder.couponProbabilityTv.setTextColor(footerHolder.couponProbabilityTv.getResources().getColor(R.color.loseRedColor));
                        footerHolder.couponProbability.setTextColor(footerHolder.couponProbabilityTv.getResources().getColor(R.color.loseRedColor));
                    } else if (a_fo < 50d) {
                        footerHolder.couponProbabilityTv.setTextColor(footerHolder.couponProbabilityTv.getResources().getColor(R.color.drawYellowColor));
                        footerHolder.couponProbability.setTextColor(footerHolder.couponProbability.getResources().getColor(R.color.drawYellowColor));
                    } else {
                        footerHolder.couponProbabilityTv.setTextColor(footerHolder.couponProbabilityTv.getResources().getColor(R.color.statsGreenColor));
                        footerHolder.couponProbability.setTextColor(footerHolder.couponProbabilityTv.getResources().getColor(R.color.statsGreenColor));
                    }
                } catch (Exception ex) {

                }

            }

            footerHolder.totalOddValueTV.setText(oddValue.toString());

            // When the stake field already holds text because the footer was bound again, the
            // payout is recomputed from it. For example, stake 10 at odd 3.50 gives 10 x 3.50 x
            // 100 = 3500.0 before formatBwCoin.
            if (!TextUtils.isEmpty(footerHolder.couponValueTV.getText())) {
                Double tempValue=(Integer.valueOf(footerHolder.couponValueTV.getText().toString()) * oddValue) * 100d;
                footerHolder.pbTotalValueTV.setText(BetsWallUtils.formatBwCoin(tempValue.toString()));

                totalValue = footerHolder.couponValueTV.getText().toString();
            }

            // The footer holder can be bound many times, and removing the previous watcher keeps a
            // single watcher on the field so each edit is handled once.
            if (footerHolder.couponValueWatcher != null)
                footerHolder.couponValueTV.removeTextChangedListener(footerHolder.couponValueWatcher);
            footerHolder.couponValueWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                    // An empty field blanks the payout and skips parsing.
                    if (charSequence.length() == 0) {
                        footerHolder.pbTotalValueTV.setText("");
                        return;
                    }

                    if (charSequence.toString().matches("^0"))//clears the field when the entered coin is "0"
                        footerHolder.couponValueTV.setText("");

                    // Uses the same payout formula as the bind above, with oddValue read at typing
                    // time so it follows any removals.
                    Double tempValue= (Integer.valueOf(charSequence.toString()) * oddValue) * 100d;
                    footerHolder.pbTotalValueTV.setText(BetsWallUtils.formatBwCoin(tempValue.toString()));

                    totalValue = footerHolder.couponValueTV.getText().toString();
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            };
            footerHolder.couponValueTV.addTextChangedListener(footerHolder.couponValueWatcher);

        }
    }

    @Override
    public void onClick(View view) {
        // The tag is the ItemViewHolder set in onCreateViewHolder; only removeMatchLL and matchLL
        // have this listener.
        ShareCouponRecyclerViewAdapter.ItemViewHolder holder = (ItemViewHolder) view.getTag();

        // This is the adapter position, so the line index is pos - 1, as in binding.
        int pos = holder.getPosition();

        if (view.getId() == holder.removeMatchLL.getId())
            removeItem(pos);
        else if (view.getId() == holder.matchLL.getId() && couponLineClickListener!=null)

            couponLineClickListener.onCouponLineClick(coupon.sharedCouponLines.get(pos - 1).matchId);


    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The header and footer use their own layouts, and any other type gets an item row.
        if (viewType == TYPE_FOOTER) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.share_coupon_footer, parent, false);

            return new FooterViewHolder(v);
        } else if (viewType == TYPE_HEADR) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.coupon_header, parent, false);

            return new HeaderViewHolder(v);

        }

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.coupon_row_for_edit, parent, false);

        ShareCouponRecyclerViewAdapter.ItemViewHolder viewHolder = new ShareCouponRecyclerViewAdapter.ItemViewHolder(v);

        // Tagging each clickable view with its holder lets the one shared onClick find the row.
        viewHolder.removeMatchLL.setTag(viewHolder);
        viewHolder.removeMatchLL.setOnClickListener(this);
        viewHolder.matchLL.setTag(viewHolder);
        viewHolder.matchLL.setOnClickListener(this);
        viewHolder.homeTeamTV.setTag(viewHolder);
        viewHolder.awayTeamTV.setTag(viewHolder);
        viewHolder.rateNameTV.setTag(viewHolder);
        viewHolder.rateValueTV.setTag(viewHolder);
        return viewHolder;

    }

    /**
     * Takes an adapter position, not a line index. The matchId is dropped from the app-wide
     * matchsInCoupon before the line goes, then the total is recomputed and everything is redrawn,
     * including the footer. Removing the last line ends the screen with RESULT_OK, so sContext
     * must be an Activity.
     */
    public void removeItem(int position) {
        BetsWallApplication.matchsInCoupon.remove(coupon.sharedCouponLines.get(position - 1).matchId);
        coupon.sharedCouponLines.remove(position - 1);
        oddValue = getTotalOddValue();
        notifyDataSetChanged();

        if (coupon.sharedCouponLines.size() == 0) {
            ((Activity) sContext).setResult(Activity.RESULT_OK);
            ((Activity) sContext).finish();
        }
    }

    /**
     * Swaps the line list; oddValue keeps its current value until removeItem recomputes it.
     */
    public void setData(ArrayList<CouponLine> couponLines) {
        coupon.sharedCouponLines = couponLines;
        notifyDataSetChanged();
    }


    // users couponlines viewholder
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout removeMatchLL;
        public LinearLayout matchLL;

        public TextView homeTeamTV;
        public TextView awayTeamTV;
        public TextView rateNameTV;
        public TextView rateValueTV;

        public ItemViewHolder(View itemView) {
            super(itemView);

            removeMatchLL = (LinearLayout) itemView.findViewById(R.id.removeMatchLL);
            matchLL = (LinearLayout) itemView.findViewById(R.id.matchLL);

            homeTeamTV = (TextView) itemView
                    .findViewById(R.id.homeTeamTV);
            awayTeamTV = (TextView) itemView
                    .findViewById(R.id.awayTeamTV);
            rateNameTV = (TextView) itemView
                    .findViewById(R.id.rateNameTV);
            rateValueTV = (TextView) itemView.findViewById(R.id.rateValueTV);
        }
    }

    // coupon footer viewholder
    public static class FooterViewHolder extends RecyclerView.ViewHolder {

        public RobotoRegularEditText couponValueTV;
        public TextView totalOddValueTV;
        public TextView pbTotalValueTV;
        public TextView couponProbabilityTv;
        public TextView couponProbability;
        /**
         * The watcher now attached to couponValueTV, kept so the next bind can remove it.
         */
        public TextWatcher couponValueWatcher;

        public FooterViewHolder(View footerView) {
            super(footerView);
            couponValueTV = (RobotoRegularEditText) footerView.findViewById(R.id.couponValueTV);
            totalOddValueTV = (TextView) footerView.findViewById(R.id.totalOddValueTV);
            pbTotalValueTV = (TextView) footerView.findViewById(R.id.pbTotalValueTV);
            couponProbabilityTv = (TextView) footerView.findViewById(R.id.coupon_probability_tv);
            couponProbability = (TextView) footerView.findViewById(R.id.coupon_probability);
        }
    }


    /**
     * The header binds no content; its layout is static.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View headerView) {
            super(headerView);
        }
    }

    public interface CouponLineClickListener
    {

        /**
         * Receives the matchId of the tapped line.
         */
        void onCouponLineClick(String id);

    }

}
