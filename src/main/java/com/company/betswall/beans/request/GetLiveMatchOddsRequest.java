/*
 * Request with user id, match id, session id and the field named __.
 */
package com.company.betswall.beans.request;

public class GetLiveMatchOddsRequest {

    public String userId;
    public String matchId;
    public String sessionId;
    public String __;
}
