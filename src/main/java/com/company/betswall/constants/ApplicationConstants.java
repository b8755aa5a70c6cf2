/*
 * Holds app-wide constants: names, text encoding, image and service locations, local folder names,
 * connectivity retry settings, an ad count limit, a messaging sender id and device identity
 * values. All fields are static, so callers read them directly without an instance.
 */
package com.company.betswall.constants;

import com.company.betswall.BetsWallApplication;

public class ApplicationConstants {

	public static final String APP_NAME = "BetsWall";
	public static final String PACKAGE_NAME = "com.company.betswall";
	public static final String DB_NAME = "xxx";
	public static final String DEFAULT_TEXT_ENCODING = "UTF-8";

	/**
	 * Each DEV_ and PROD_ pair below holds the same value, so either mode resolves to the same
	 * location.
	 */
	public static final String DEV_IMAGEPATH = "https://ws.app-host.example/images/";
	public static final String PROD_IMAGEPATH = "https://ws.app-host.example/images/";
	public static final String DEV_PROFILE_IMAGEPATH = "https://ws.app-host.example/images/profile/";
	public static final String PROD_PROFILE_IMAGEPATH = "https://ws.app-host.example/images/profile/";
	public static final String DEV_COVER_IMAGEPATH = "https://ws.app-host.example/images/cover/";
	public static final String PROD_COVER_IMAGEPATH = "https://ws.app-host.example/images/cover/";
	public static final String DEV_CATEGORY_FLAG_IMAGEPATH = "https://ws.app-host.example/images/countryflags/";
	public static final String PROD_CATEGORY_FLAG_IMAGEPATH = "https://ws.app-host.example/images/countryflags/";
	public static final String SERVER_BASE_URL = "ws.app-host.example/service.asmx";

	public static final String APP_BASE_FILE_PATH = "betswallBase";
	public static final String APP_LOG_FILE_PATH = "logs";
	public static final String APP_CACHE_FILE_PATH = "cache";

	public static final int CONNECTIVITY_TRY_COUNT = 12;
	public static final int CONNECTIVITY_TRY_INTERVAL_MILIS = 100;

	public static final int SHOW_ADS_COUNT_LIMIT = 8;

	public static final String GCM_SENDER_ID = "00000000000";

	/**
	 * Evaluated once during class initialization, so it keeps whatever that first call to
	 * getDeviceDetails() returned.
	 */
	public static final String DEVICE_DETAIL = BetsWallApplication.getDeviceDetails();

	public static final String DEVICE_TYPE = "Android";
	/**
	 * Unlike the other fields it is not final, so any code can reassign it at runtime.
	 */
	public static Integer VERSION_CODE = 3;


}
