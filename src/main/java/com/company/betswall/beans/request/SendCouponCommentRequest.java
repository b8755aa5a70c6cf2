/*
 * Request with user and coupon ids, comment text and a post date-time.
 */
package com.company.betswall.beans.request;

public class SendCouponCommentRequest {

    public String userId;
    public String couponId;
    public String commentString;
    public String postDateTime;
}
