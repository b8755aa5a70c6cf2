// Stand-in for the Pollfish SDK's PollFish: initWith keeps the builder's listeners and, as the SDK
// does once it has fetched a survey, reports it received on the main thread; show() runs that
// survey to completion on the main thread: completed, closed.
package com.pollfish.main;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.pollfish.classes.SurveyInfo;
import com.pollfish.interfaces.PollfishClosedListener;
import com.pollfish.interfaces.PollfishCompletedSurveyListener;
import com.pollfish.interfaces.PollfishReceivedSurveyListener;

/**
 * The two calls share the static params, so show() does nothing before initWith, and a later
 * initWith replaces the listeners show() calls.
 */
public class PollFish {

    private static ParamsBuilder params;

    private PollFish() {
    }

    public static void initWith(Activity activity, final ParamsBuilder paramsBuilder) {
        params = paramsBuilder;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (paramsBuilder != null && paramsBuilder.receivedSurveyListener != null) {
                    paramsBuilder.receivedSurveyListener.onPollfishSurveyReceived(new SurveyInfo());
                }
            }
        });
    }

    public static void show() {
        final ParamsBuilder shown = params;
        if (shown == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (shown.completedSurveyListener != null) {
                    shown.completedSurveyListener.onPollfishSurveyCompleted(new SurveyInfo());
                }
                if (shown.closedListener != null) {
                    shown.closedListener.onPollfishClosed();
                }
            }
        });
    }

    /**
     * This is empty here, whereas the SDK hides its survey panel.
     */
    public static void hide() {
    }

    public static class ParamsBuilder {

        private PollfishReceivedSurveyListener receivedSurveyListener;
        private PollfishClosedListener closedListener;
        private PollfishCompletedSurveyListener completedSurveyListener;

        /**
         * The API key, padding and custom mode are ignored here, unlike in the SDK.
         */
        public ParamsBuilder(String apiKey) {
        }

        public ParamsBuilder indicatorPadding(int indicatorPadding) {
            return this;
        }

        public ParamsBuilder customMode(boolean customMode) {
            return this;
        }

        public ParamsBuilder pollfishReceivedSurveyListener(PollfishReceivedSurveyListener listener) {
            this.receivedSurveyListener = listener;
            return this;
        }

        public ParamsBuilder pollfishClosedListener(PollfishClosedListener listener) {
            this.closedListener = listener;
            return this;
        }

        public ParamsBuilder pollfishCompletedSurveyListener(PollfishCompletedSurveyListener listener) {
            this.completedSurveyListener = listener;
            return this;
        }

        public ParamsBuilder build() {
            return this;
        }
    }
}
