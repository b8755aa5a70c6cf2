/*
 * Serializable country record holding the flag address, name, id and the list of its leagues.
 */
package com.company.betswall.beans.classes;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Country model
 * 
 */

public class Country implements Serializable {

	private static final long serialVersionUID = 1L;
	public String CountryFlagUrl;
	public String CountryName;
	public String IdCountry;
	public ArrayList<League> ArrLeagues;

}
