/*
 * Serializable country record with id, name and flag image address only.
 */
package com.company.betswall.beans.classes;

import java.io.Serializable;

@SuppressWarnings("serial")
public class Country2 implements Serializable {

	public String countryId;
	public String name;
	public String flagImageUrl;

}
