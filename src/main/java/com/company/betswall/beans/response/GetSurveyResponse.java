/*
 * Vote counts of a match survey, each held as a string.
 */
package com.company.betswall.beans.response;

public class GetSurveyResponse {

    /**
     * Each type code matches the digit in its count field; TYPE_HOME "1", for example, pairs with
     * vote1Num.
     */
    public static final String TYPE_DEFAULT = "-1";
    public static final String TYPE_HOME = "1";
    public static final String TYPE_AWAY = "2";
    public static final String TYPE_DRAWN = "0";


    public String vote0Num;// drawn

    public String vote1Num;//home

    public String vote2Num;//away


}
