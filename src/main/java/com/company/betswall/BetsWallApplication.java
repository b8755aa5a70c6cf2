package com.company.betswall;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;

import com.company.betswall.beans.classes.CouponLine;
import com.company.betswall.beans.classes.Match;
import com.company.betswall.constants.ApplicationSettings;
import com.company.betswall.network.TVolleyHelper;
import com.company.betswall.utils.ContentStoreHelper;
import com.company.betswall.utils.Foreground;
import com.company.betswall.utils.NotificationManagement;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * Application class. onCreate sets every static below, so screens read them without null checks.
 * It also holds the coupon basket (matchsInCoupon, matchId to CouponLine) and the favourite
 * matches, which live only as long as the process.
 */
public class BetsWallApplication extends Application {

    public static AppData appData;
    public static DisplayMetrics metrics;
    public static String sDefSystemLanguage;
    public static HashMap<String, CouponLine> matchsInCoupon;
    public static ArrayList<Match> favoriteMatches;
    public static NotificationManagement notificationManagement;

    private TVolleyHelper volleyHelper;
    private Tracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();

        metrics = getResources().getDisplayMetrics();
        sDefSystemLanguage = Locale.getDefault().getLanguage();
        // Keeps the order in which the picks were made.
        matchsInCoupon = new LinkedHashMap<String, CouponLine>();
        favoriteMatches = new ArrayList<Match>();
        notificationManagement = new NotificationManagement();

        // Leaves a new AppData when nothing is stored.
        ContentStoreHelper.loadAppData(this);

        Foreground.init(this);

        getVolleyHelper();
        getTracker();
    }

    /**
     * The one Volley helper of the app, made on first use.
     */
    public TVolleyHelper getVolleyHelper() {
        if (volleyHelper == null) {
            volleyHelper = new TVolleyHelper(this);
        }
        return volleyHelper;
    }

    /**
     * Never null: every screen's onStart sends its screen view through it.
     */
    public synchronized Tracker getTracker() {
        if (tracker == null) {
            // A placeholder property id, as ApplicationConstants.GCM_SENDER_ID is.
            tracker = GoogleAnalytics.getInstance(this).newTracker("UA-00000000-0");
        }
        return tracker;
    }

    public static void infoLog(String tag, String msg) {
        if (ApplicationSettings.DEVELOPMENT_MODE) {
            Log.i(tag, msg == null ? "null" : msg);
        }
    }

    /**
     * Needs no Context: ApplicationConstants.DEVICE_DETAIL calls it from a static initializer.
     */
    public static String getDeviceDetails() {
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")";
    }

    public static String getAndroidID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
