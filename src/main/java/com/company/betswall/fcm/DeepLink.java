/*
 * Opens the screen that matches a push payload. It takes a push type code and an object id, picks
 * a target activity and the extra key the id is stored under, and starts that activity from the
 * given one. App data is loaded first when the shared user data is missing, so the target screen
 * finds it in place. If the type code matches none of the listed cases, or is "99" with an id
 * other than "-1", the method falls back to the splash screen in a fresh task.
 */
package com.company.betswall.fcm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.company.betswall.BetsWallApplication;
import com.company.betswall.BetsWallHomeActivity;
import com.company.betswall.CouponDetailActivity;
import com.company.betswall.MatchDetailActivity;
import com.company.betswall.ProfileActivity;
import com.company.betswall.UserCouponsActivity;
import com.company.betswall.startup.BetsWallSplashActivity;
import com.company.betswall.utils.ContentStoreHelper;

public final class DeepLink {

    private DeepLink() {
    }


    /**
     * When finishActivity is true the caller is closed before the new screen starts, so Back does
     * not return to it.
     */
    public static void navigateToActivity(Activity activity, String pushType, String objectId, boolean finishActivity) {
        if (BetsWallApplication.appData == null || BetsWallApplication.appData.basicUser == null) {
            ContentStoreHelper.loadAppData(activity);
        }

        // Both values must be non-null and non-empty. Otherwise the method returns without
        // starting anything, and it does not finish the caller even when finishActivity is true.
        if (pushType != null && !pushType.equals("") && objectId != null && !objectId.equals("")) {
            Intent intent = null;
            // Types "7" and "12" open a profile by user id, and "2" opens the user's coupons with
            // a fixed "type" of "2".
            if (pushType.equals("7") || pushType.equals("12")) {
                intent = new Intent(activity, ProfileActivity.class);
                intent.putExtra("userId", objectId);
            } else if (pushType.equals("2")) {
                Bundle bundle = new Bundle();
                bundle.putString("userId", objectId);
                bundle.putString("type", "2");
                intent = new Intent(activity, UserCouponsActivity.class);
                intent.putExtras(bundle);
            } else if (pushType.equals("3") || pushType.equals("1") || pushType.equals("9") || pushType.equals("11")
                    || pushType.equals("10") || pushType.equals("8")) {
                Bundle bundle = new Bundle();
                bundle.putString("matchId", objectId);
                intent = new Intent(activity, MatchDetailActivity.class);
                intent.putExtras(bundle);
            } else if (pushType.equalsIgnoreCase("6") || pushType.equalsIgnoreCase("4") || pushType.equalsIgnoreCase("5")) {
                Bundle bundle = new Bundle();
                bundle.putString("key_coupon_id", objectId);
                intent = new Intent(activity, CouponDetailActivity.class);
                intent.putExtras(bundle);
            } else if (pushType.equalsIgnoreCase("99") && objectId.equals("-1")) {
                Bundle b = new Bundle();
                b.putString("key_banko_match", objectId);
                intent = new Intent(activity, BetsWallHomeActivity.class);
                intent.putExtras(b);
            }else {
                // CLEAR_TASK together with NEW_TASK discards the current back stack, so the splash
                // screen starts as the root of a new task.
                intent = new Intent(activity, BetsWallSplashActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            if (finishActivity) {
                activity.finish();
            }

            activity.startActivity(intent);
        }

    }
}
