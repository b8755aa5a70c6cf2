/*
 * Request with user id, session id, idFrom and the field named __.
 */
package com.company.betswall.beans.request;

public class GetUserRequest {

    public String userId;
    public String sessionId;
    public String idFrom;
    public String __;
}
