/*
 * Request with user id, match id and comment text for a match.
 */
package com.company.betswall.beans.request;

public class WriteLiveMatchForumRequest {

    public String userId;
    public String matchId;
    public String comment;
}
