/*
 * Leagues of a day as a list of League, plus the BaseResponse fields.
 */
package com.company.betswall.beans.response;

import com.company.betswall.beans.classes.League;

import java.util.ArrayList;

public class GetLeagueListOfDayResponse extends BaseResponse {

    public ArrayList<League> ArrOfLeagues;
}
