// Stand-in for the Chartboost SDK's static API: a rewarded video shown here plays through on the
// main thread and reports completion and close to the delegate. While noFill is set (tests set
// it), it reports NO_AD_FOUND to didFailToLoadRewardedVideo instead, as the SDK does when it has
// no video to show.
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

public class Chartboost {

    public static boolean noFill;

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
                if (noFill) {
                    delegate.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.NO_AD_FOUND);
                    return;
                }
                delegate.didCompleteRewardedVideo(location, 1);
                delegate.didCloseRewardedVideo(location);
            }
        });
    }
}
