/*
 * Request with idFrom, match id and user id, all String values.
 */
package com.company.betswall.beans.request;

public class GetLiveMatchForumRequest {


    public String idFrom;
    public String matchId;
    public String userId;
}
