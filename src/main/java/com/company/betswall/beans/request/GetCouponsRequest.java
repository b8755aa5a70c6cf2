/*
 * Request with user id, type, idFrom, status and the field named __.
 */
package com.company.betswall.beans.request;

public class GetCouponsRequest {

    public String userId;
    public String type;
    public String idFrom;
    public String status;
    public String __;
}
