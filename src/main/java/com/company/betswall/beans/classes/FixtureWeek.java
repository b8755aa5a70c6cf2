/*
 * Serializable fixture week holding its order and date range as strings and the match days it
 * contains.
 */
package com.company.betswall.beans.classes;

import java.io.Serializable;
import java.util.ArrayList;

public class FixtureWeek implements Serializable {

	private static final long serialVersionUID = 1L;
	public String WeekOrder;
	public String WeekDateInterval;
	public ArrayList<MatchDay> ArrMatchDays;

}
