/*
 * Standings data: team point rows, the next and last ten fixtures, seasons and status legends.
 * Each part is an inner Serializable class, so an instance needs an enclosing response.
 */
package com.company.betswall.beans.response;

import java.io.Serializable;
import java.util.ArrayList;

public class GetStandingsPointsAndFormResponse implements Serializable {

    /**
     * Created through an enclosing instance, e.g. response.new Fixture(). GetLiveMatchH2HResponse
     * reads rowNo as the result code "1", "2" or "3".
     */
    public class Fixture implements Serializable {

        public String type, rowNo, HomeTeamScore, AwayTeamScore, leagueId, leagueName, HomeTeamId, HomeTeamName, leagueFlag, matchDate,
        categoryName, AwayTeamId, AwayTeamName, matchId;
    }

    public ArrayList<TeamPointAndForm> points;

    public ArrayList<Fixture> fixtureNext10Match, fixtureLast10Match;

    public ArrayList<Season> seasons;

    public ArrayList<Status> stasuses;



    public class Status implements Serializable {


        public String statusId, statusColor,statusName;

        /**
         * An int, unlike the string fields beside it, so it stays 0 unless set.
         */
        public int backgroundDrawable;
    }

    public class Season implements Serializable {
        public String season, seasonId;

    }

    public class TeamPointAndForm implements Serializable {


        public String type, teamName, rank, R5, points, G, Y, R1, R2, R3, R4,
                A, M, B, P, O, Average,
                played, pointId, teamId, groupName, groupId, groupColor;

        /**
         * An int, unlike the string fields of the row, so it stays 0 unless set.
         */
        public int groupBackground;

    }

}
