/*
 * Plain data holder for one notification entry: String fields plus a boolean read flag, with type
 * codes kept beside them as String constants.
 */
package com.company.betswall.beans.classes;

public class Notification {

    public String pushId;
    public String insertDate;
    public String sendDate;
    public String pushType;
    public String imgUrl;
    public String userId;
    public String relatedUserId;
    public String username;
    public String message;
    /**
     * The only non-String field; it is false on a new Notification until something sets it.
     */
    public boolean isRead;
    public String description;
    public String relatedObjectId;
    public String objectId;
    public String objectType;
    public String expr1;
    public String expr2;
    public String expr3;
    public String expr4;
    public String expr5;
    public String expr6;
    public String expr7;

    /**
     * These type codes are Strings, so compare them with equals rather than ==; the numbering
     * jumps from twelve to ninety-nine for the general type.
     */
    public static final String TYPE_MATCH_FINISH = "1";
    public static final String TYPE_COUPON_WON = "2";
    public static final String TYPE_GOAL = "3";
    public static final String TYPE_COUPON_LIKE = "4";
    public static final String TYPE_COUPON_SHARE = "5";
    public static final String TYPE_COUPON_COMMENT = "6";
    public static final String TYPE_USER_FOLLOW = "7";
    public static final String TYPE_MATCH_STARTED = "8";
    public static final String TYPE_MATCH_HALF_TIME = "9";
    public static final String TYPE_MATCH_SECOND_PERIOD_STARTED = "10";
    public static final String TYPE_MATCH_RED_CARD = "11";
    public static final String TYPE_MONEY_UPDATE = "12";
    public static final String TYPE_GENERAL = "99";
}
