/*
 * Callback receiving the clicked Rank object as a whole.
 */
package com.company.betswall.interfaces;

import com.company.betswall.beans.classes.Rank;

public interface OnRankClickListener {
    void onClicked(Rank rank);
}
