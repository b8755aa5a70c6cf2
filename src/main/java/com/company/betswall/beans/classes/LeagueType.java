/*
 * Serializable league grouping with name, icon address, id, and its matches and player details.
 */
package com.company.betswall.beans.classes;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * League Type model
 * 
 */

public class LeagueType implements Serializable {

	private static final long serialVersionUID = 1L;
	public String leagueName;
	public String leagueIconUrl;
	public String idLeagueType;
	public ArrayList<Match> arrMatches;
	public ArrayList<PlayerDetail> arrPlayerDetails;

}
