/*
 * Week-grouped fixtures that reuse StandingFixture, whose instances need a
 * GetStandingsFixturesByTeamResponse as their enclosing object.
 */
package com.company.betswall.beans.response;

import java.io.Serializable;
import java.util.ArrayList;

public class GetStandingsFixturesResponse implements Serializable {

    public ArrayList<GetStandingsFixturesByTeamResponse.StandingFixture> standingFixtures;


}
