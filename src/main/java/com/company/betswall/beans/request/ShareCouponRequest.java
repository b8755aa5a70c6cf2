/*
 * Request wrapping a whole Coupon object together with a user id.
 */
package com.company.betswall.beans.request;

import com.company.betswall.beans.classes.Coupon;

public class ShareCouponRequest {

    public String userId;
    public Coupon coupon;
}
