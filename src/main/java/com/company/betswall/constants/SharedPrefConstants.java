/*
 * Preference key names under which the notification light, vibrate and sound choices are stored.
 */
package com.company.betswall.constants;

public class SharedPrefConstants {

	public static final String NOTIFICATION_PREFERENCENCES_LIGHT = "notification_preferences_light";
	public static final String NOTIFICATION_PREFERENCENCES_VIBRATE = "notification_preferences_vibrate";
	public static final String NOTIFICATION_PREFERENCENCES_SOUND = "notification_preferences_sound";


}
