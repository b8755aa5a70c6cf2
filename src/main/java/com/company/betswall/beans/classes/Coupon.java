/*
 * Serializable coupon record whose owner, totals, counters and flags all arrive as strings. Its
 * lines are held in lists, and an optional nested shared coupon is serialized along with it.
 */
package com.company.betswall.beans.classes;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Coupon model
 * 
 */

@SuppressWarnings("serial")
public class Coupon implements Serializable {

    /**
     * Status codes are held as strings and must be compared with status by string equality.
     */
    public static final String STATUS_ALL = "0";
    public static final String STATUS_OPEN = "1";
    public static final String STATUS_WON = "2";
    public static final String STATUS_LOST = "3";
    public String couponId;
    public String userId;
    public String datetime;
    public String status;
    public String username;
    public String userImgUrl;
    public String teamImgUrl;
    public String countryImgUrl;
    public String totalCouponOdd;
    public String totalCouponBWProbability;
    public String couponBWCoinAmount;
    public String isCouponOwner;
    public String userIsLiked;
    public String commentCount;
    public String likeCount;
    public String userComment;
    public String shareCount;
    public String relatedCouponId;
    public String bwProbability;
    public ArrayList<CouponLine> couponLines;
    /**
     * Only arrMatches starts as an empty list; couponLines and sharedCouponLines stay null until
     * assigned.
     */
    public ArrayList<CouponLine> arrMatches = new ArrayList<CouponLine>();
    public ArrayList<CouponLine> sharedCouponLines;
    public Coupon sharedCoupon;
}
