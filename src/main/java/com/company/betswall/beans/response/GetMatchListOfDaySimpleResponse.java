package com.company.betswall.beans.response;

import java.util.ArrayList;

public class GetMatchListOfDaySimpleResponse {

    public ArrayList<MatchSimple> matchs;

    /**
     * Minute and scores arrive as text. This is a non-static inner class, so every instance holds
     * a reference to the enclosing response.
     */
    public class MatchSimple {
        public String mid;//match id,
        public String mm;//match minute
        public String hrc;
        public String arc;
        public String tas;//team away score
        public String ths;//team home score
        public String s;
    }

}
