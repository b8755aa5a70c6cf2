/*
 * Request with user id, match date and request id, all Strings.
 */
package com.company.betswall.beans.request;

public class HighLightsOfDayMatchesRequest {

    public String userId;
    public String matchdate;
    public String requestId;
}
