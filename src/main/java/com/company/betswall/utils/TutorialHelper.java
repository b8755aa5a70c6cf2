/*
 * Starts the tutorial screen and keeps, in private SharedPreferences, a flag that records whether
 * the pre-login tutorial has been shown.
 */
package com.company.betswall.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.company.betswall.TutorialActivity;

public class TutorialHelper {

    /**
     * TUTORIAL PREFERENCES
     **/
    private static final String KEY_SHARED_PREFENCES_TAG = "xKEY_SP_TAG";
    private static final String KEY_PRE_LOGIN = "xKey_PRE_LOGIN";

    public static void showTutorialActivity(Activity activity) {
        activity.startActivity(new Intent(activity, TutorialActivity.class));
    }

    /**
     * The int is passed to startActivityForResult as the request code, which onActivityResult
     * receives back.
     */
    public static void showTutorialActivityForResult(Activity activity, int resultCode) {
        activity.startActivityForResult(new Intent(activity, TutorialActivity.class), resultCode);
    }

    /**
     * Defaults to false until setPreLoginTutorialShown has stored a value.
     */
    public static Boolean preLoginTutorialShown(Context context) {

        SharedPreferences preferences = context.getSharedPreferences(KEY_SHARED_PREFENCES_TAG, Activity.MODE_PRIVATE);
        return preferences.getBoolean(KEY_PRE_LOGIN, false);
    }

    public static void setPreLoginTutorialShown(Context context, boolean _shown) {

        SharedPreferences preferences = context.getSharedPreferences(KEY_SHARED_PREFENCES_TAG, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(KEY_PRE_LOGIN, _shown);
        // commit writes synchronously on the calling thread, and its boolean result is ignored.
        editor.commit();
    }
}
