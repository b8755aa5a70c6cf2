// Stand-in for AdColony's AdColonyV4VCAd: show() plays the video through on the main thread,
// then reports start, a successful reward to the V4VC listeners, and the finished attempt.
package com.jirbo.adcolony;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class AdColonyV4VCAd extends AdColonyAd {

    private AdColonyAdListener listener;

    public AdColonyV4VCAd() {
    }

    public AdColonyV4VCAd withConfirmationDialog() {
        return this;
    }

    public AdColonyV4VCAd withListener(AdColonyAdListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdColonyAdStarted(AdColonyV4VCAd.this);
                }
                shown = true;
                for (AdColonyV4VCListener v4vcListener : new ArrayList<>(AdColony.v4vcListeners)) {
                    v4vcListener.onAdColonyV4VCReward(new AdColonyV4VCReward(true));
                }
                if (listener != null) {
                    listener.onAdColonyAdAttemptFinished(AdColonyV4VCAd.this);
                }
            }
        });
    }
}
