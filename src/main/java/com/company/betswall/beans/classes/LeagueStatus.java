/*
 * Serializable pair of a status name and its order string.
 */
package com.company.betswall.beans.classes;

import java.io.Serializable;

public class LeagueStatus implements Serializable {

	private static final long serialVersionUID = 1L;
	public String statusName;
	public String statusOrders;

}
