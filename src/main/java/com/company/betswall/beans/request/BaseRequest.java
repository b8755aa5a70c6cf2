/*
 * Common request fields: user id, session id and the field named __.
 */
package com.company.betswall.beans.request;

public class BaseRequest {

    public String userId;
    public String sessionId;
    public String __;
}
