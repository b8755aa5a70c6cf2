/*
 * Request for most-played bets whose string fields all have defaults, so it builds without
 * arguments.
 */
package com.company.betswall.beans.request

data class GetMostPlayedBetsRequest(
    val userId: String = "25",
    val status: String = "2",
    val idFrom: String = "99999999"
)
