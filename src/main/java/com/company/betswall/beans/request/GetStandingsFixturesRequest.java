/*
 * Request naming a user, a league and a season by String ids.
 */
package com.company.betswall.beans.request;

public class GetStandingsFixturesRequest {

    public String userId;
    public String leagueId;
    public String seasonId;
}
