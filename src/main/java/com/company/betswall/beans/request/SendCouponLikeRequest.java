/*
 * Request naming a user and a coupon by String ids.
 */
package com.company.betswall.beans.request;

public class SendCouponLikeRequest {

    public String userId;
    public String couponId;
}
