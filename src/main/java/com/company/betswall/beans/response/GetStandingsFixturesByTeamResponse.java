/*
 * A team's seasons and its fixtures grouped by week, plus flagImgUrl, director, teamHomeFive and
 * teamAwayFive as strings.
 */
package com.company.betswall.beans.response;

import java.io.Serializable;
import java.util.ArrayList;

public class GetStandingsFixturesByTeamResponse implements Serializable {

    public ArrayList<GetStandingsPointsAndFormResponse.Season> seasons;

    public ArrayList<StandingFixture> standingFixtures;

    public String flagImgUrl, director, teamHomeFive, teamAwayFive;

    /**
     * A non-static inner class, so each instance keeps a reference to its enclosing response, and
     * Java serialization writes that reference too.
     */
    public class StandingFixture implements Serializable {

        public String weekId,
                name;

        public ArrayList<GetStandingsPointsAndFormResponse.Fixture> fixtureList;

    }


}
