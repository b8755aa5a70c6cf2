/*
 * Holds coupon lines read from the couponLines key on top of BaseResponse, with an empty array by
 * default.
 */
package com.company.betswall.beans.response

import com.company.betswall.beans.classes.BwCouponLine
import com.google.gson.annotations.SerializedName

data class MostPlayedBetsResponse(
    @SerializedName("couponLines")
    val couponLines: Array<BwCouponLine> = arrayOf(),
) :
    BaseResponse()
