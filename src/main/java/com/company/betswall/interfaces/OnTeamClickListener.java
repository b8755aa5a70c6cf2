/*
 * Callback receiving the id string of a clicked team.
 */
package com.company.betswall.interfaces;

public interface OnTeamClickListener {
    void onClicked(String teamId);
}
