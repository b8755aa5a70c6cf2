/*
 * Request naming a user, a team and a season by String ids.
 */
package com.company.betswall.beans.request;

public class GetStandingsFixturesByTeamRequest {

    public String userId;
    public String teamId;
    public String seasonId;
}
