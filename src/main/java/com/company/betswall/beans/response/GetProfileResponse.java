/*
 * Profile data of one user: name, email, country and team with their flags, ranks, follow counts,
 * coupon results and coin balance. Every value is held as a string.
 */
package com.company.betswall.beans.response;

import java.io.Serializable;

public class GetProfileResponse extends BaseResponse implements Serializable {
    /**
     * Fixed stream version; BaseResponse's own fields are not part of the Java-serialized form.
     */
    private static final long serialVersionUID = 1L;


    public String bwOverallRank;
    public String username;
    public String email;
    public String CoverPhotoUrl;
    public String notifyStatus;
    /**
     * Counts and ranks arrive as strings, so they must be parsed before arithmetic, and
     * Integer.parseInt throws on null or empty values.
     */
    public String totalCouponCount;
    public String countryId;
    public String countryName;
    public String countryFlagImageUrl;
    public String teamId;
    public String teamName;
    public String teamFlagImageUrl;
    public String rankInCountry;
    public String rankInTeam;
    public String rankInWorld;
    public String rankInFollowings;
    public String followingCount;// Number of user that user is following
    public String followerCount;// Number of user that following to this user
    public String lostCouponCount;
    public String wonCouponCount;
    public String imageUrl;
    public String TotalCountryCount;
    public String worldUserCount;
    public String MaxOddCouponValue;
    public String maxOddCouponNumber;
    public String followStatus;
    public String bwCoin;
}
