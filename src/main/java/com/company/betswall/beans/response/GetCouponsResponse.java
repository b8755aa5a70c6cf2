/*
 * A list of Coupon objects with the overall coupon count, held as a string.
 */
package com.company.betswall.beans.response;

import com.company.betswall.beans.classes.Coupon;

import java.util.ArrayList;

public class GetCouponsResponse extends BaseResponse {

    public ArrayList<Coupon> coupons;

    public String TotalCouponNumber;

}
