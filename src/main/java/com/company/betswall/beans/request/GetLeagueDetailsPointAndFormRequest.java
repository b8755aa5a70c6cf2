/*
 * Holds the same two capitalized fields, IdLeague and IdUser, as the fixture request.
 */
package com.company.betswall.beans.request;

public class GetLeagueDetailsPointAndFormRequest {

    public String IdLeague;
    public String IdUser;
}
