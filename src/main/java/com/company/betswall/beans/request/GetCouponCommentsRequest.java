/*
 * Request naming a user and a coupon, plus an idFrom String.
 */
package com.company.betswall.beans.request;

public class GetCouponCommentsRequest {

    public String userId;
    public String couponId;
    public String idFrom;
}
