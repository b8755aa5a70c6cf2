/*
 * Callback receiving the id string of a clicked user.
 */
package com.company.betswall.interfaces;

public interface OnUserClickListener {
    void onClicked(String userId);
}
