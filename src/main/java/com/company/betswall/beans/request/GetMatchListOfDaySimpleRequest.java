/*
 * Holds the same three fields as GetLiveMatchListReuqest: matchdate, requestId and userId.
 */
package com.company.betswall.beans.request;

public class GetMatchListOfDaySimpleRequest {

    public String matchdate;
    public String requestId;
    public String userId;
}
