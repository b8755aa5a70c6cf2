/*
 * Identifiers for local broadcasts: a broadcast key, a registration-change action name and an
 * invalid-item code.
 */
package com.company.betswall.constants;

public class BroadcastConstants {

	public static final String LOCAL_BROADCAST_KEY = "Local-Broadcast";
	public static final String REGISTRATION_CHANGED_BROADCAST = "com.tmob.tandroidbase.LOGIN";

	public static final int INVALID_ITEM_BROADCAST = 1001;

}
