/*
 * Request naming a single coupon for a given user by String ids.
 */
package com.company.betswall.beans.request;

public class GetCouponRequest {

    public String userId;
    public String couponId;
}
