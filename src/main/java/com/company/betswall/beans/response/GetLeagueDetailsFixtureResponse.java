/*
 * League fixture reply: a list of fixture weeks and the current week, kept as a string.
 */
package com.company.betswall.beans.response;

import com.company.betswall.beans.classes.FixtureWeek;

import java.util.ArrayList;

public class GetLeagueDetailsFixtureResponse extends BaseResponse {


    public ArrayList<FixtureWeek> ArrWeeks;
    public String CurrentWeek;


}
