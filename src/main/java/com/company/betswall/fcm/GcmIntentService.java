/*
 * Turns an incoming push into a system notification while the app is in the background. The intent
 * arrives through GcmBroadcastReceiver, and each return in onHandleIntent calls
 * completeWakefulIntent so the wake lock the receiver holds is released. Before posting, the
 * service checks that the app is not in the foreground and that GCMUtils records registration with
 * the server, and it loads app data when the shared user is missing. sendNotification maps push
 * types to screens as DeepLink does, except that it has no "99" case, and wraps the target in a
 * PendingIntent.
 */
package com.company.betswall.fcm;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.view.View;

import com.company.betswall.BetsWallApplication;
import com.company.betswall.BetsWallHomeActivity;
import com.company.betswall.CouponDetailActivity;
import com.company.betswall.MatchDetailActivity;
import com.company.betswall.ProfileActivity;
import com.company.betswall.R;
import com.company.betswall.UserCouponsActivity;
import com.company.betswall.startup.BetsWallSplashActivity;
import com.company.betswall.utils.ContentStoreHelper;
import com.company.betswall.utils.Foreground;

public class GcmIntentService extends IntentService {
    public static final int REQUEST_CODE_GCM_PARENT = 2032;

    /**
     * The name passed to IntentService is used for its worker thread.
     */
    public GcmIntentService() {
        super(GCMUtils.SENDER_ID);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();

        // A push that arrives while the app is in the foreground is dropped without a
        // notification.
        if (!Foreground.get().isBackground()) {
            GcmBroadcastReceiver.completeWakefulIntent(intent);
            return;
        }
        // Pushes that arrive before registration with the server has been recorded are also
        // dropped.
        if (!GCMUtils.getIsRegisterToServer(this)) {
            GcmBroadcastReceiver.completeWakefulIntent(intent);
            return;
        }

        if (BetsWallApplication.appData == null
                || BetsWallApplication.appData.basicUser == null) {
            ContentStoreHelper.loadAppData(this);
        }

        sendNotification(extras);
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    private void sendNotification(Bundle extras) {
        // Reads "pushType", "objectId", "sound" and "alert" from the push extras. A missing or
        // empty type or id posts nothing.
        String pushType = extras.getString("pushType");
        String objectId = extras.getString("objectId");
        if (pushType == null || pushType.equals("")
                || objectId == null || objectId.equals("")) {
            return;
        }

        Intent intent = null;
        if (pushType.equals("7") || pushType.equals("12")) {
            intent = new Intent(this, ProfileActivity.class);
            intent.putExtra("userId", objectId);
        } else if (pushType.equals("2")) {
            Bundle bundle = new Bundle();
            bundle.putString("userId", objectId);
            bundle.putString("type", "2");
            intent = new Intent(this, UserCouponsActivity.class);
            intent.putExtras(bundle);
        } else if (pushType.equals("3") || pushType.equals("1") || pushType.equals("9") || pushType.equals("11")
                || pushType.equals("10") || pushType.equals("8")) {
            Bundle bundle = new Bundle();
            bundle.putString("matchId", objectId);
            intent = new Intent(this, MatchDetailActivity.class);
            intent.putExtras(bundle);
        } else if (pushType.equalsIgnoreCase("6") || pushType.equalsIgnoreCase("4") || pushType.equalsIgnoreCase("5")) {
            Bundle bundle = new Bundle();
            bundle.putString("key_coupon_id", objectId);
            intent = new Intent(this, CouponDetailActivity.class);
            intent.putExtras(bundle);
        } else {

            // Types outside the lists above, "99" included, open the splash screen as the root of
            // a new task.
            intent = new Intent(this, BetsWallSplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // The sound is looked up as a raw resource named by the push. With no "sound" extra,
        // string concatenation puts "null" into the URI.
        String soundName = extras.getString("sound");
        Uri sound = Uri.parse("android.resource://com.company.betswall/raw/" + soundName);

        // The alert text fills both the collapsed text and the expanded big-text style. The light
        // flashes green, 500 ms on and 1000 ms off, and tapping the notification dismisses it.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(extras.getString("alert")))
                        .setContentTitle(getString(R.string.app_name))
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher))
                        .setLights(Color.GREEN, 500, 1000)
                        .setSound(sound)
                        .setAutoCancel(true)
                        .setContentText(extras.getString("alert"));

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(BetsWallHomeActivity.class);
        stackBuilder.addNextIntent(intent);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent slot. Each new push
        // replaces the extras of the previous one instead of adding another.
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(
                        this,
                        0,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );

        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = mBuilder.build();

        // Hide the small icon shown next to the large icon, if the platform layout has one
        try {
            int smallIconViewId = getResources().getIdentifier("right_icon", "id",
                    android.R.class.getPackage().getName());
            // getIdentifier returns 0 when the platform has no "right_icon" id, and the views are
            // then left as they are. Any exception while changing them is caught, and the
            // notification is still posted.
            if (smallIconViewId != 0) {

                notification.contentView.setViewVisibility(smallIconViewId, View.INVISIBLE);
                notification.bigContentView.setViewVisibility(smallIconViewId, View.INVISIBLE);
            }
        } catch (Exception e) {
        }

        // The fixed id 1 means each new notification replaces the one already shown rather than
        // stacking.
        mNotificationManager.notify(1, notification);

    }
}
