/*
 * Request naming a user and a match by String ids.
 */
package com.company.betswall.beans.request;

public class GetStatisticsRequest {
    public String userId;
    public String matchId;
}
