/*
 * Request with match date, request id and user id, all Strings.
 */
package com.company.betswall.beans.request;

public class GetLiveMatchListReuqest {

    public String matchdate;
    public String requestId;
    public String userId;
}
