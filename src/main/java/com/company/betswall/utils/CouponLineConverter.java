/*
 * Copies one match into a new CouponLine for the coupon basket. It takes the match's identity,
 * team names and ids, time, status, minute, score and sType, plus the id, value, name, banko flag
 * and bwProbability of the odd the user picked.
 */
package com.company.betswall.utils;

import com.company.betswall.beans.classes.CouponLine;
import com.company.betswall.beans.classes.Match;
import com.company.betswall.beans.classes.MatchOdd;

/**
 * Builds the coupon line for a match whose odd the user picked. match.selectedOdd must be set.
 */
public final class CouponLineConverter {

    private CouponLineConverter() {
    }

    public static CouponLine convertToCouponLine(Match match) {
        CouponLine couponLine = new CouponLine();

        couponLine.matchId = match.matchId;
        couponLine.homeTeam = match.teamHomeName;
        couponLine.awayTeam = match.teamAwayName;
        couponLine.homeTeamId = match.teamHomeId;
        couponLine.awayTeamId = match.teamAwayId;
        couponLine.matchDateTime = match.matchDateTime;
        couponLine.matchStatus = match.status;
        couponLine.matchMinute = match.matchMinute;
        couponLine.teamHomeScore = match.teamHomeScore;
        couponLine.teamAwayScore = match.teamAwayScore;
        couponLine.sType = match.sType;

        // With no picked odd, reading it throws NullPointerException, and the half-filled line is
        // never returned.
        MatchOdd odd = match.selectedOdd;
        couponLine.oddId = odd.oddId;
        couponLine.oddValue = odd.value;
        couponLine.oddName = odd.name;
        couponLine.isBanko = odd.isBanko;
        couponLine.bwProbability = odd.bwProbability;

        return couponLine;
    }
}
