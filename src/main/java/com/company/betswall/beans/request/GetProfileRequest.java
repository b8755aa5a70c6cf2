/*
 * Holds profileUserId separately from userId, plus sessionId and the field named __.
 */
package com.company.betswall.beans.request;

public class GetProfileRequest {

    public String profileUserId;
    public String userId;
    public String sessionId;
    public String __;
}
