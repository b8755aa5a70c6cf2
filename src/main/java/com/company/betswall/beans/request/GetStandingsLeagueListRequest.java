/*
 * Request with user id and category id Strings.
 */
package com.company.betswall.beans.request;

public class GetStandingsLeagueListRequest {

    public String userId;
    public String categoryId;

}
