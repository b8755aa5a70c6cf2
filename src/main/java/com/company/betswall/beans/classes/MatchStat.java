/*
 * Serializable statistic row pairing an item type and name with home and away values.
 */
package com.company.betswall.beans.classes;

import java.io.Serializable;

public class MatchStat implements Serializable {

	private static final long serialVersionUID = 1L;
	public String itemType;
	public String itemName;
	public String itemValueHome;
	public String itemValueAway;

}
