/*
 * Callback receiving the id string of a clicked match.
 */
package com.company.betswall.interfaces;

public interface OnMatchClickListener {
    void onClicked(String matchId);
}
