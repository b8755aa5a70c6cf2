// Stand-in for the Chartboost SDK's static API: a rewarded video shown here plays through on the
// main thread and reports completion and close to the delegate.
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Libraries.CBLogging;

public class Chartboost {

    private static ChartboostDelegate delegate;

    private Chartboost() {
    }

    public static void setActivityCallbacks(boolean activityCallbacks) {
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static void setLoggingLevel(CBLogging.Level level) {
    }

    public static void onCreate(Activity activity) {
    }

    public static void showRewardedVideo(final String location) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (delegate == null) {
                    return;
                }
                delegate.didCompleteRewardedVideo(location, 1);
                delegate.didCloseRewardedVideo(location);
            }
        });
    }
}
