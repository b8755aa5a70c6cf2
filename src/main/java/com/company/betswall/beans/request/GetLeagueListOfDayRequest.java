/*
 * Request holding a day's date-time as a String together with IdUser.
 */
package com.company.betswall.beans.request;

public class GetLeagueListOfDayRequest {

    public String DateTimeOfDay;
    public String IdUser;
}
