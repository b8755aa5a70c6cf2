/*
 * Adds no fields of its own, so a reply carries only what BaseResponse defines.
 */
package com.company.betswall.beans.response;

public class AddCouponCommentResponse extends BaseResponse {
}
