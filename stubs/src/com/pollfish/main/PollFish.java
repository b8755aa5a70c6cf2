// Stand-in for the Pollfish SDK's PollFish: initWith keeps the builder's listeners, and show()
// runs a survey to completion on the main thread: received, completed, closed.
package com.pollfish.main;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.pollfish.classes.SurveyInfo;
import com.pollfish.interfaces.PollfishClosedListener;
import com.pollfish.interfaces.PollfishCompletedSurveyListener;
import com.pollfish.interfaces.PollfishReceivedSurveyListener;

public class PollFish {

    private static ParamsBuilder params;

    private PollFish() {
    }

    public static void initWith(Activity activity, ParamsBuilder paramsBuilder) {
        params = paramsBuilder;
    }

    public static void show() {
        final ParamsBuilder shown = params;
        if (shown == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                SurveyInfo surveyInfo = new SurveyInfo();
                if (shown.receivedSurveyListener != null) {
                    shown.receivedSurveyListener.onPollfishSurveyReceived(surveyInfo);
                }
                if (shown.completedSurveyListener != null) {
                    shown.completedSurveyListener.onPollfishSurveyCompleted(surveyInfo);
                }
                if (shown.closedListener != null) {
                    shown.closedListener.onPollfishClosed();
                }
            }
        });
    }

    public static void hide() {
    }

    public static class ParamsBuilder {

        private final String apiKey;
        private int indicatorPadding;
        private boolean customMode;
        private PollfishReceivedSurveyListener receivedSurveyListener;
        private PollfishClosedListener closedListener;
        private PollfishCompletedSurveyListener completedSurveyListener;

        public ParamsBuilder(String apiKey) {
            this.apiKey = apiKey;
        }

        public ParamsBuilder indicatorPadding(int indicatorPadding) {
            this.indicatorPadding = indicatorPadding;
            return this;
        }

        public ParamsBuilder customMode(boolean customMode) {
            this.customMode = customMode;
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
