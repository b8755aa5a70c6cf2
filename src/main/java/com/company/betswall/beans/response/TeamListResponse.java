/*
 * A list of Team2 entries, plus the BaseResponse fields.
 */
package com.company.betswall.beans.response;

import com.company.betswall.beans.classes.Team2;

import java.util.ArrayList;

public class TeamListResponse extends BaseResponse {


    public ArrayList<Team2> teams;


}
