/*
 * Serializable odd type group holding its ids, type name and the odds listed under it.
 */
package com.company.betswall.beans.classes;

import java.io.Serializable;
import java.util.ArrayList;

public class MatchOdds implements Serializable {

	private static final long serialVersionUID = 1L;
	public String oddId;
	public String oddTypeId;
	public String oddTypeName;
	public ArrayList<MatchOdd> oddList;

}
