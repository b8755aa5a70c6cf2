/*
 * Request with user, league and season ids plus a type String.
 */
package com.company.betswall.beans.request;

public class GetStandingsPointsAndFormRequest {

    public String userId;
    public String leagueId;
    public String seasonId;
    public String type;
}
