/*
 * Serializable match details: stadium, referee, each side's form string, and separate lists of
 * starting and substitute players for home and away.
 */
package com.company.betswall.beans.classes;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * GeneralMatchInfo model
 * 
 */

public class GeneralMatchInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	public String StadiumName;
	public String RefreeName;
	public String HomeTForm;
	public String AwayTForm;
	public ArrayList<Player> ArrHomeTFirst11;
	public ArrayList<Player> ArrAwayTFirst11;
	public ArrayList<Player> ArrHomeTSubs;
	public ArrayList<Player> ArrAwayTSubs;

}
