/*
 * One entry in a ranking list, plus two families of String codes: one for ranking scope and one
 * for time frequency.
 */
package com.company.betswall.beans.classes;

import java.io.Serializable;

public class Rank implements Serializable {

    public String rankNo;
    public String username;
    public String fuserId;
    public String value;
    public String imgUrl;
    public String countryImgUrl;
    public String teamImgUrl;

    public static final String TYPE_WORLD = "0";
    public static final String TYPE_FOLLOWERS = "1";
    public static final String TYPE_COUNTRY = "2";
    public static final String TYPE_TEAM = "3";

    /**
     * These reuse the values 1 to 3 from the scope codes, so a code alone does not tell which
     * family it belongs to.
     */
    public static final String FREQUENCY_TYPE_DAY = "1";
    public static final String FREQUENCY_TYPE_WEEK = "2";
    public static final String FREQUENCY_TYPE_MONTH = "3";
    public static final String FREQUENCY_TYPE_YEAR = "4";
}
