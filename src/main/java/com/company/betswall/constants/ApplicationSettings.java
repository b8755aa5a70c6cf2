/*
 * Compile-time switches for development mode, analytics and tester builds, plus the app's display
 * name.
 */
package com.company.betswall.constants;

public class ApplicationSettings {

	public static final String APP_NAME = "BetsWall";
	public static final boolean DEVELOPMENT_MODE = true;
	public static final boolean GOOGLE_ANALYTICS = false;
	public static final boolean TESTER_VERSION = false;
	
}
