/*
 * Serializable league record with id, name, image, country and season list, plus its next and last
 * ten matches and its status types.
 */
package com.company.betswall.beans.classes;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * League model
 * 
 */

public class League implements Serializable {

	private static final long serialVersionUID = 1L;
	public String leagueId;
	public String leagueName;
	public String leagueImg;
	public String leagueCountry;
	public String CountryId;
	public ArrayList<Match> ArrNext10Match;
	public ArrayList<Match> ArrLast10Result;
	public ArrayList<LeagueStatus> ArrLeagueStatusTypes;
	public ArrayList<String> arrSeasons;

}
