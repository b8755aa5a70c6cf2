/*
 * League click callback, overloaded to take an id, names plus id, or a League.
 */
package com.company.betswall.interfaces;

import com.company.betswall.beans.classes.League;

public interface OnLeagueClickListener {
    void onClicked(String leagueId);

    void onClicked(String countryName, String leagueName, String leagueId);

    void onClicked(League league);
}
