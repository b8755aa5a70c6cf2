/*
 * Callback receiving a clicked coupon together with its list position.
 */
package com.company.betswall.interfaces;

import com.company.betswall.beans.classes.Coupon;

public interface OnCouponClickListener {
    void onClicked(Coupon coupon, int position);
}
