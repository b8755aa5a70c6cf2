/*
 * Leagues offered for standings, as StandingItem subclasses identified by leagueId.
 */
package com.company.betswall.beans.response;

import com.company.betswall.adapters.StandingItem;

import java.util.ArrayList;

public class GetStandingsLeagueListResponse {

    public ArrayList<StandingLeague> leagues;

    public static class StandingLeague extends StandingItem {
        public String leagueId;

        /**
         * Exposes leagueId as the item id used through StandingItem.
         */
        @Override
        public String getId() {
            return leagueId;
        }

        /**
         * Usable without an enclosing response, since StandingLeague is a static nested class;
         * name and imgUrl are inherited StandingItem fields.
         */
        public static StandingLeague create(String leagueId, String leagueName, String imgUrl) {
            StandingLeague standingLeague = new StandingLeague();
            standingLeague.leagueId = leagueId;
            standingLeague.name = leagueName;
            standingLeague.imgUrl = imgUrl;
            return standingLeague;
        }

    }

}
