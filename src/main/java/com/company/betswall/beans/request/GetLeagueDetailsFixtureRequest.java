/*
 * Request with league and user ids; the field names start with capitals, unlike most.
 */
package com.company.betswall.beans.request;

public class GetLeagueDetailsFixtureRequest {


    public String IdLeague;
    public String IdUser;
}
