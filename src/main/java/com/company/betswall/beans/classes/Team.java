/*
 * Serializable team record that nests lists of league types, season strings and PlayerDetail
 * entries; serializing a Team carries those lists along with it.
 */
package com.company.betswall.beans.classes;

import java.io.Serializable;
import java.util.ArrayList;

public class Team implements Serializable {

    private static final long serialVersionUID = 1L;

    public String idTeam;
    public String teamName;
    public String teamManagerName;
    public String teamIconUrl;
    public ArrayList<LeagueType> ArrLeagueType;
    public ArrayList<String> arrSeasons;
    public ArrayList<PlayerDetail> ArrTeamPlayers;
}
