/*
 * Coupon lines, each a CouponLine with a flag image URL; BankoLine is an inner class, so building
 * one needs an enclosing response instance.
 */
package com.company.betswall.beans.response;

import com.company.betswall.beans.classes.CouponLine;

import java.util.ArrayList;

public class GetBankoCouponLinesResponse {
    public ArrayList<BankoLine> couponLines;

    public class BankoLine extends CouponLine {
        public String flagImgUrl;
    }
}
