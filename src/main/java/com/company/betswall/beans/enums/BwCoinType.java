/*
 * Enum of free-coin sources, each tied to an Android string resource for its title.
 */
package com.company.betswall.beans.enums;

import android.support.annotation.StringRes;

import com.company.betswall.R;

import java.util.Arrays;
import java.util.List;

public enum BwCoinType {
    GOOGLE_ADS(R.string.google_ads_bw_free_coin),
    ADCOLONY(R.string.adcolony_bw_free_coin),
    CHARTBOOST_ADS(R.string.chartboost_bw_free_coin);

    @StringRes
    int resTitleId;

    BwCoinType(@StringRes int resTitleId) {
        this.resTitleId = resTitleId;
    }


    /**
     * Returns a fixed-size list in declaration order; values() builds a new array on each call, so
     * no list instance is shared between callers.
     */
    public static List<BwCoinType> getItems() {
        return Arrays.asList(BwCoinType.values());
    }

    @StringRes
    public int getResTitleId() {
        return resTitleId;
    }
}
