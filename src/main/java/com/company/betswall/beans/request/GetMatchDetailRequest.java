/*
 * Holds the same four fields as GetLiveMatchOddsRequest, in the same order.
 */
package com.company.betswall.beans.request;

public class GetMatchDetailRequest {

    public String userId;
    public String matchId;
    public String sessionId;
    public String __;
}
