/*
 * Serializable match day holding its date string and the matches played on it.
 */
package com.company.betswall.beans.classes;

import java.io.Serializable;
import java.util.ArrayList;

public class MatchDay implements Serializable {

	private static final long serialVersionUID = 1L;
	public String DayDate;
	public ArrayList<Match> ArrMatches;

}
