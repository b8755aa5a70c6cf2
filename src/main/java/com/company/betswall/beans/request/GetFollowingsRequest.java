/*
 * Request with user id, idFrom, session id and the field named __.
 */
package com.company.betswall.beans.request;

public class GetFollowingsRequest {

    public String userId;
    public String idFrom;
    public String sessionId;
    public String __;
}
