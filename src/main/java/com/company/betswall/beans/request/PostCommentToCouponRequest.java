/*
 * Request with IdUser, IdCoupon and PostDateTime, all Strings with capitalized names.
 */
package com.company.betswall.beans.request;

public class PostCommentToCouponRequest {

    public String IdUser;
    public String IdCoupon;
    public String PostDateTime;
}
