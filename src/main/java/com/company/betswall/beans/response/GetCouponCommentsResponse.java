/*
 * Comments of a coupon, as a list of Comment, plus the BaseResponse fields.
 */
package com.company.betswall.beans.response;

import com.company.betswall.beans.classes.Comment;

import java.util.ArrayList;

public class GetCouponCommentsResponse extends BaseResponse {
    public ArrayList<Comment> comments;



}
