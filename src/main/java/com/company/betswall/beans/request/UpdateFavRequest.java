/*
 * Request with user id, match id, status and device token.
 */
package com.company.betswall.beans.request;

public class UpdateFavRequest {

    public String userId;
    public String matchId;
    public String status;
    public String deviceToken;
}
