/*
 * Serializable record for one line of a coupon, holding the match, teams, scores and chosen odd as
 * strings, with sType mapped to a sport by getSportType.
 */
package com.company.betswall.beans.classes;

import android.text.TextUtils;

import com.company.betswall.beans.enums.SportType;

import java.io.Serializable;

/**
 * Coupon line model
 * 
 */

@SuppressWarnings("serial")
public class CouponLine implements Serializable {

    public String couponLineId;
    public String matchId;
    public String oddId;
    public String isBanko;
    public String awayTeam;
    public String homeTeam;
    public String matchDate;
    public String matchDateTime;
    public String matchMinute;
    public String matchStatus;
    public String teamAwayScore;
    public String teamHomeScore;
    public String homeTeamId;
    public String awayTeamId;
    public String oddValue;
    public String oddStatus;
    public String oddName;
    public String lineno;
    public String bwProbability;
    public String sType;

    /**
     * Returns BASKETBALL only when sType is non-empty, digits only and equal to the value
     * BASKETBALL.getType() returns. Null, "" or "x1" give FOOTBALL, and a digit string beyond int
     * range makes Integer.valueOf throw NumberFormatException.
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
