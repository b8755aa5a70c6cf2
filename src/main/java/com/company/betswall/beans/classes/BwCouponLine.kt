/*
 * Holds one coupon line read from JSON by Gson, with each property filled from the key named in
 * its SerializedName annotation and every value kept as a string.
 */
package com.company.betswall.beans.classes

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor that Gson can
 * call, and keys absent from the JSON keep the empty string. Values such as oddValue, the scores
 * and rate stay text, so any arithmetic must parse them first, and an empty value would fail that
 * parse.
 */
data class BwCouponLine(
    @SerializedName("awayTeam")
    val awayTeam: String="",
    @SerializedName("awayTeamId")
    val awayTeamId: String="",
    @SerializedName("bwProbability")
    val bwProbability: String="",
    @SerializedName("couponLineId")
    val couponLineId: String="",
    @SerializedName("homeTeam")
    val homeTeam: String="",
    @SerializedName("homeTeamId")
    val homeTeamId: String="",
    @SerializedName("lineno")
    val lineno: String="",
    @SerializedName("matchId")
    val matchId: String="",
    @SerializedName("oddId")
    val oddId: String="",
    @SerializedName("oddName")
    val oddName: String="",
    @SerializedName("oddValue")
    val oddValue: String="",
    @SerializedName("matchDateTime")
    val matchDateTime: String="",
    @SerializedName("matchDate")
    val matchDate: String="",
    @SerializedName("matchMinute")
    val matchMinute: String="",

    @SerializedName("matchStatus")
    val matchStatus: String="",

    @SerializedName("oddStatus")
    val oddStatus: String="",
    @SerializedName("teamHomeScore")
    val teamHomeScore: String="",

    @SerializedName("teamAwayScore")
    val teamAwayScore: String="",

    @SerializedName("isBanko")
    val isBanko: String="",

    @SerializedName("sType")
    val sType: String="",

    @SerializedName("flagImgUrl")
    val flagImgUrl: String="",

    @SerializedName("rate")
    val rate: String="",
)
