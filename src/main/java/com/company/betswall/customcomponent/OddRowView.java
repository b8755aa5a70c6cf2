/*
 * A row of up to four odd views for one match, inflated from rate_row. Construction gives all four
 * the click listener only when the match status is "0"; otherwise the odds are shown without a
 * listener. setRateRow marks the match's selected odd and fills the views in list order.
 */
package com.company.betswall.customcomponent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.company.betswall.R;
import com.company.betswall.beans.classes.Match;
import com.company.betswall.beans.classes.MatchOdd;

import java.util.ArrayList;

public class OddRowView extends LinearLayout {

    private Match match;
    private OddView rateItemFirst, rateItemSecond, rateItemThird, rateItemFourth;

    public OddRowView(Context context, OddView.OnRateItemClickedListener onRateItemClickedListener, Match match) {
        super(context);
        init(context, onRateItemClickedListener, match);
    }

    private void init(Context context, OddView.OnRateItemClickedListener onRateItemClickedListener, Match match) {
        this.match = match;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.rate_row, this);
        rateItemFirst = (OddView) view.findViewById(R.id.rateItemFirst);
        rateItemSecond = (OddView) view.findViewById(R.id.rateItemSecond);
        rateItemThird = (OddView) view.findViewById(R.id.rateItemThird);
        rateItemFourth = (OddView) view.findViewById(R.id.rateItemFourth);

        // Odds are clickable only while the match status is "0"
        if (match != null && match.status != null && match.status.equals("0")) {
            rateItemFirst.setOnRateItemClickedListener(onRateItemClickedListener);
            rateItemSecond.setOnRateItemClickedListener(onRateItemClickedListener);
            rateItemThird.setOnRateItemClickedListener(onRateItemClickedListener);
            rateItemFourth.setOnRateItemClickedListener(onRateItemClickedListener);
        }
    }

    /**
     * Sets isWon to "2" on the list item whose oddId equals match.selectedOdd.oddId, changing the
     * caller's objects in place. match must not be null, since it is read here without a check.
     */
    public void setRateRow(ArrayList<MatchOdd> matchOddArrayList) {
        for (MatchOdd matchOdd : matchOddArrayList) {
            if (match.selectedOdd != null) {
                if (match.selectedOdd.oddId != null && match.selectedOdd.oddId.equals(matchOdd.oddId)) {
                    matchOdd.isWon = "2";
                }
            }
        }

        int i = 0;
        // Views are filled and made visible only for positions the list has. With two odds, the
        // third and fourth keep the visibility the layout gave them, and items past the fourth are
        // ignored.
        if (matchOddArrayList.size() > 0) {
            rateItemFirst.setRateItem(matchOddArrayList.get(i));
            rateItemFirst.setVisibility(VISIBLE);
            i++;
        }
        if (matchOddArrayList.size() > 1) {
            rateItemSecond.setRateItem(matchOddArrayList.get(i));
            rateItemSecond.setVisibility(VISIBLE);
            i++;
        }
        if (matchOddArrayList.size() > 2) {
            rateItemThird.setRateItem(matchOddArrayList.get(i));
            rateItemThird.setVisibility(VISIBLE);
            i++;
        }
        if (matchOddArrayList.size() > 3) {
            rateItemFourth.setRateItem(matchOddArrayList.get(i));
            rateItemFourth.setVisibility(VISIBLE);
        }
    }
}
