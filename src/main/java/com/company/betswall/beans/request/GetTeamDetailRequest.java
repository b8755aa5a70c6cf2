/*
 * Request with idTeam and idUser, lower-case first unlike the capitalized league requests.
 */
package com.company.betswall.beans.request;

public class GetTeamDetailRequest {

    public String idTeam;
    public String idUser;
}
