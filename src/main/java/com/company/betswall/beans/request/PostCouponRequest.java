/*
 * Request wrapping a whole Coupon object together with user id, username and language.
 */
package com.company.betswall.beans.request;

import com.company.betswall.beans.classes.Coupon;

public class PostCouponRequest {

    public String userId;
    public Coupon coupon;
    public String username;
    public String language;
}
