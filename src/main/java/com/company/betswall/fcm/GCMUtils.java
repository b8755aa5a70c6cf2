/*
 * Registers with Google Cloud Messaging on a background task and stores the returned registration
 * id, together with the app's version code, in the "gcm_sp" preferences file. registerRegId must
 * run first, because it saves the context, the messaging client and the listener in static fields
 * that the task and storeRegistrationId read later. The listener receives the id on the main
 * thread once it has been stored. The same file also holds the server-registration flag, which
 * GcmIntentService reads, and a single stored notification string.
 */
package com.company.betswall.fcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

public class GCMUtils {
    /**
     * SENDER_ID is passed to gcm.register and is also the name GcmIntentService gives its
     * IntentService.
     */
    public static String SENDER_ID = "YOUR_GCM_SENDER_ID";

    private GCMUtils()
    {

    }
    /**
     * These static fields hold the state of the last registerRegId call. A second call replaces
     * them, including for a task that is still running.
     */
    private static Context context;
    private static GoogleCloudMessaging gcm;
    private static OnGcmRegisteredListener onGcmRegisteredListener;
    /**
     * Set to true when a registration task starts and back to false only if it is cancelled. The
     * field is volatile so other threads see the latest value.
     */
    public static volatile boolean isRunning;

    private static final String SHARED_PREFENCES_TAG = "gcm_sp";
    private static final String PROPERTY_REG_ID = "sp_gcm_id";

    private static final String PROPERTY_IS_REG_ID_TO_SERVER = "sp_gcm_id_to_server";
    private static final String PROPERTY_APP_VERSION = "sp_app_version";
    private static final String PROPERTY_IS_APP_ACTIVE = "is_app_active";

    public static final String PUSH_MESSAGE = "PUSH_MESSAGE";

    public static void isAppActive() {

    }

    public interface OnGcmRegisteredListener {
        public void onGcmRegistered(String regId);
    }

    /**
     * doInBackground fetches the id off the main thread, and onPostExecute then stores it and
     * calls the listener on the main thread. An IOException leaves regId as "", which is stored
     * and passed on like any other id.
     */
    private static class AsyncCaller extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            String regId = "";
            try {
                regId = gcm.register(SENDER_ID);
            } catch (IOException ex) {
            }
            return regId;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();

            isRunning = false;
        }

        @Override
        protected void onPostExecute(String regId) {
            super.onPostExecute(regId);

            storeRegistrationId(regId);
            onGcmRegisteredListener.onGcmRegistered(regId);
        }
    }

    /**
     * The context itself must implement OnGcmRegisteredListener, since it is cast to that type
     * before the task starts.
     */
    public static void registerRegId(Context context) {
        GCMUtils.context = context;
        gcm = GoogleCloudMessaging.getInstance(GCMUtils.context);
        onGcmRegisteredListener = (OnGcmRegisteredListener) GCMUtils.context;
        if (onGcmRegisteredListener != null) {
            registerInBackground();
        }
    }

    private static void registerInBackground() {
        isRunning = true;

        AsyncCaller asyncCaller = new AsyncCaller();
        asyncCaller.execute();
    }

    /**
     * Reads the version code from the package manager and turns a missing package into a
     * RuntimeException.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Uses the context saved by registerRegId, so it can only run after that call. Saving the
     * version with the id lets getRegistrationId reject ids stored by another build.
     */
    private static void storeRegistrationId(String regId) {
        SharedPreferences prefs = getGCMPreferences(context);
        int appVersion = getAppVersion(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_REG_ID, regId);
        editor.putInt(PROPERTY_APP_VERSION, appVersion);
        editor.commit();
    }

    private static SharedPreferences getGCMPreferences(Context context) {
        return context.getSharedPreferences(
                SHARED_PREFENCES_TAG, Context.MODE_PRIVATE);
    }

    public static String getRegistrationId(Context context) {
        SharedPreferences prefs = getGCMPreferences(context);
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        if (registrationId.isEmpty()) {
            return "";
        }

        // A registration ID stored by another app version is treated as missing.
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        // Compared with the version saved by storeRegistrationId. The Integer.MIN_VALUE default
        // above makes an id stored without a version count as a mismatch.
        int currentVersion = getAppVersion(context);
        if (registeredVersion != currentVersion) {
            return "";
        }
        return registrationId;
    }

    /**
     * Only the id is blanked, while the saved app version and the server flag stay as they are.
     */
    public static void clearRegistrationId(Context context) {
        final SharedPreferences prefs = getGCMPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_REG_ID, "");
        editor.commit();
    }

    public static boolean getIsRegisterToServer(Context context) {
        final SharedPreferences prefs = getGCMPreferences(context);
        return prefs.getBoolean(PROPERTY_IS_REG_ID_TO_SERVER, false);
    }

    public static void setIsRegisterToServer(Context context, boolean isRegisterToServer) {
        final SharedPreferences prefs = getGCMPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PROPERTY_IS_REG_ID_TO_SERVER, isRegisterToServer);
        editor.commit();
    }

    private static final String notificationKey = "gm_notification";

    /**
     * Keeps one notification string under "gm_notification". Each call overwrites the previous
     * one, and getNotification returns "" until one is stored.
     */
    public static void storeNotification(Context context, String notification) {
        final SharedPreferences prefs = getGCMPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(notificationKey, notification);
        editor.commit();
    }

    public static String getNotification(Context context) {
        final SharedPreferences prefs = getGCMPreferences(context);
        return prefs.getString(notificationKey, "");
    }


}
