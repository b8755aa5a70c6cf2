/*
 * Request naming a user plus home and away team ids.
 */
package com.company.betswall.beans.request;

public class GetLiveMatchH2HRequest {

    public String userId;
    public String teamHomeId;
    public String teamAwayId;
}
