/*
 * Serializable holder for a user's id, name and photo address, all kept as strings.
 */
package com.company.betswall.beans.classes;

import java.io.Serializable;

public class BasicUser implements Serializable {

	private static final long serialVersionUID = 1L;
	public String userId;
	public String userName;
	public String photoUrl;

}
