/*
 * Serializable record for one comment or message, with its author, time stamps, text, coupon link
 * and image addresses, all stored as strings.
 */
package com.company.betswall.beans.classes;

import java.io.Serializable;

public class Comment implements Serializable {

	private static final long serialVersionUID = 1L;
	public String commentId;
	public String userId;
	public String postDateTime;
	public String datetime;
	public String commentStr;
	public String username;
	public String userImageUrl;
	public String couponId;
	public String message;
	public String messageId;
	public String teamImageUrl;
	public String countryImageUrl;

}
