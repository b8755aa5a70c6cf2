/*
 * Serializable match record whose fields, including scores, odds and the basketball quarter and
 * overtime values, are strings as received. Two static comparators give sort orders, one by
 * matchDateTime with its dots removed and one by leagueId, and getSportType maps sType to a sport.
 */
package com.company.betswall.beans.classes;

import android.text.TextUtils;

import com.company.betswall.beans.enums.SportType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Dictionary;

/**
 * Match model
 * 
 */

@SuppressWarnings("serial")
public class Match implements Serializable {

    /**
     * Status codes are compared as strings against status. STATUS_HALF_TIME, STATUS_GOAL and
     * STATUS_RED_CARD share the code "232", so a status equal to it matches all three.
     */
    public final static String STATUS_NOT_STARTED = "0";
    public final static String STATUS_STARTED = "1";
    public final static String STATUS_FINISHED = "2";
    public final static String STATUS_EXTRA_TIME = "3";
    public final static String STATUS_PENALTIES = "4";
    public final static String STATUS_HALF_TIME = "232";
    public final static String STATUS_GOAL = "232";
    public final static String STATUS_RED_CARD = "232";
    public final static String STATUS_CANCELED = "6";
    public final static String STATUS_POSTPONED = "5";
    public final static String STATUS_NOT_STARTED_AND_NO_ODD = "7";
    private static final long serialVersionUID = 1L;
    public String matchId;
    public String leagueId;
    public String leagueName;
    public String leagueImage;
    public String leagueCountry;
    public String matchDateTime;
    public String status;
    public String liveMatchStatus;
    public String teamHomeName;
    public String teamHomeScore;
    public String teamHomeScoreHT;

    public String teamAwayName;
    public String teamAwayScore;
    public String teamAwayScoreHT;

    public String teamHomeId;
    public String teamAwayId;
    public String favoriteStatus;
    public String isEleminationMatch;
    public String odd1;
    public String odd2;
    public String odd0;

    public String homeRedCardCount;
    public String awayRedCardCount;
    public String referee;
    public String stadium;

    public String FST1;
    public String FST2;
    public String OTT1;
    public String OTT2;
    public String Q1T1;
    public String Q1T2;
    public String Q2T1;
    public String Q2T2;
    public String Q3T1;
    public String Q3T2;
    public String Q4T1;
    public String Q4T2;
    public String winnerSide;
    public String modifiedOn;
    public String timer;
    public String matchMinute;
    public String flagImgUrl;
    public String sType;
    public ArrayList<MatchOdd> shortListOdds;
    public MatchOdd selectedOdd;
    public ArrayList<String> videoUrls;
    public Dictionary dictMatchDetails;

    /**
     * Orders by matchDateTime read as an integer once its dots are removed: "1.02" becomes 102.
     * Any other non-digit character, or a null time, makes the comparison throw.
     */
    public static Comparator<Match> dateIdComparator = new Comparator<Match>() {

        @Override
        public int compare(Match m1, Match m2) {
            return Integer.parseInt(setDateId(m1.matchDateTime)) - Integer.parseInt(setDateId(m2.matchDateTime));
        }

    };
    /**
     * Orders by leagueId parsed as an integer; a null or non-numeric id throws
     * NumberFormatException.
     */
    public static Comparator<Match> leagueIdComparator = new Comparator<Match>() {

        @Override
        public int compare(Match m1, Match m2) {
            return Integer.parseInt(m1.leagueId) - Integer.parseInt(m2.leagueId);
        }

    };

    /**
     * Removes every literal dot; the regex escape is needed because a bare dot would match any
     * character.
     */
    private static String setDateId(String matchDateTime) {
        return matchDateTime.replaceAll("\\.", "");
    }


    /**
     * Uses the same mapping as CouponLine: only a digit string equal to BASKETBALL.getType()
     * yields BASKETBALL, and anything else yields FOOTBALL.
     */
    public SportType getSportType() {
        if (!TextUtils.isEmpty(sType) && TextUtils.isDigitsOnly(sType)) {
            if (Integer.valueOf(sType) == SportType.BASKETBALL.getType())
                return SportType.BASKETBALL;
            else
                return SportType.FOOTBALL;
        } else
            return SportType.FOOTBALL;
    }
}
