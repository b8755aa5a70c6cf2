/*
 * A list of Coupon objects on top of the BaseResponse fields.
 */
package com.company.betswall.beans.response;

import com.company.betswall.beans.classes.Coupon;

import java.util.ArrayList;

public class GetCouponResponse extends BaseResponse {

    public ArrayList<Coupon> coupons;
}
