/*
 * Keeps the Firebase token and a server-registration flag in a private preferences file, and
 * manages topic subscriptions. Topic names join "bw_", an optional match id or "user_" plus a user
 * id, and the lower-cased language read from BetsWallApplication.sDefSystemLanguage.
 * sendRegistrationToServer reads the stored token and hands it to FcmRequestHandler, whose success
 * callback sets the completed flag and subscribes to the language topic. Values are written with
 * commit, so they are on disk when the call returns.
 */
package com.company.betswall.fcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.company.betswall.BetsWallApplication;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;

/**
 * Class will let you to store fcm token and user to topic(auto refresh token of FCM)
 */
public final class FCMUtil {

    /**
     * SHARED_PREFENCES_TAG is the preferences file name, and the two keys below hold the token
     * string and the boolean flag.
     */
    private static final String SHARED_PREFENCES_TAG = "fcm_x02";
    private static final String FCM_REG_ID = "fcm_reg_id_x02";
    private static final String FCM_IS_REG_ID_STORED_ON_SERVER = "fcm_is_reg_id_stored_on_serve_x02";


    private FCMUtil() {
    }

    /**
     * Deletion runs on a new thread because the Firebase call blocks, and the method returns
     * before it finishes. On IOException the stored token is left as it was.
     */
    public static void deleteInstanceId(final Context context) {
        Thread thread = new Thread() {
            public void run() {
                try {
                    FirebaseInstanceId.getInstance().deleteInstanceId();
                    //This clears old registration id
                    storeRegistrationId(context, "");
                } catch (IOException e) {
                    Log.i("FCM-->>", "Unable to delete InstanceId... " + e.getMessage());
                }
            }
        };
        thread.start();
    }

    /**
     * Returns "" when no token has been stored, which sendRegistrationToServer treats as nothing
     * to send.
     */
    public static String getRegistrationId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                SHARED_PREFENCES_TAG, Context.MODE_PRIVATE);

        return prefs.getString(FCM_REG_ID, "");
    }

    public static boolean isFcmRegistrationCompleted(Context context) {

        SharedPreferences prefs = context.getSharedPreferences(
                SHARED_PREFENCES_TAG, Context.MODE_PRIVATE);

        return prefs.getBoolean(FCM_IS_REG_ID_STORED_ON_SERVER, false);
    }


    /**
     * For "tr" the "bw_en" topic is dropped, and for "en" the "bw_tr" topic is dropped. Any other
     * language unsubscribes from neither and only adds its own, so "DE" subscribes to "bw_de".
     */
    public static void registerToLanguageTopic() {
        if (BetsWallApplication.sDefSystemLanguage.equalsIgnoreCase("tr")) {
            FirebaseMessaging.getInstance().unsubscribeFromTopic("bw_en");
        } else if (BetsWallApplication.sDefSystemLanguage.equalsIgnoreCase("en")) {
            FirebaseMessaging.getInstance().unsubscribeFromTopic("bw_tr");
        }
        FirebaseMessaging.getInstance().subscribeToTopic("bw_" + BetsWallApplication.sDefSystemLanguage.toLowerCase());
    }


    /**
     * With match id "55" and language "en" the topic is "bw_55_en". unRegisterFromMatchTopic
     * builds the same name, so both calls must run under the same language to pair up.
     */
    public static void registerToMatchTopic(final String matchId) {
        FirebaseMessaging.getInstance().subscribeToTopic("bw_" + matchId + "_" + BetsWallApplication.sDefSystemLanguage.toLowerCase());
    }

    public static void unRegisterFromMatchTopic(final String matchId) {
        FirebaseMessaging.getInstance()
                .unsubscribeFromTopic("bw_" + matchId + "_" + BetsWallApplication.sDefSystemLanguage.toLowerCase());
    }

    /**
     * User topics follow "bw_user_<id>_<lang>", so user "7" under "tr" gives "bw_user_7_tr".
     */
    public static void registerUserToTopic(String userId) {
        String userTopic = "bw_user_" + userId + "_" + BetsWallApplication.sDefSystemLanguage.toLowerCase();
        FirebaseMessaging.getInstance().subscribeToTopic(userTopic);
    }

    public static void unRegisterUserToTopic(String userId) {
        FirebaseMessaging.getInstance()
                .unsubscribeFromTopic("bw_user_" + userId + "_" + BetsWallApplication.sDefSystemLanguage.toLowerCase());
    }

    /**
     * Returns without a request when the stored token or the user id is empty. The result arrives
     * later through FcmRequestHandler's callbacks, not from this call.
     */
    public static void sendRegistrationToServer(final Context context, String userId) {
        String registrationId = FCMUtil.getRegistrationId(context);

        if (registrationId.isEmpty() || userId.isEmpty()) {
            return;
        }

        FcmRequestHandler requestHandler = new FcmRequestHandler(context);
        requestHandler.sendFcmRegistrationRequest(registrationId, userId);
    }

    /**
     * commit writes synchronously, so a following isFcmRegistrationCompleted call reads the new
     * value.
     */
    public static void setFcmRegistrationCompleted(Context context, boolean isCompleted) {
        SharedPreferences prefs = context.getSharedPreferences(
                SHARED_PREFENCES_TAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(FCM_IS_REG_ID_STORED_ON_SERVER, isCompleted);
        editor.commit();
    }

    public static void storeRegistrationId(Context context, String token) {
        SharedPreferences prefs = context.getSharedPreferences(
                SHARED_PREFENCES_TAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(FCM_REG_ID, token);
        editor.commit();
    }

}
