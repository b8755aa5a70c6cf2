// Stand-in for AppLovin's AppLovinIncentivizedInterstitial: preload readies an ad at once and
// reports it received; show plays it through on the main thread and reports display, playback
// begin, playback end (fully watched) and hide.
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

public class AppLovinIncentivizedInterstitial {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AppLovinAd ad;

    private AppLovinIncentivizedInterstitial() {
    }

    public static AppLovinIncentivizedInterstitial create(Context context) {
        return new AppLovinIncentivizedInterstitial();
    }

    /**
     * Always succeeds on the next main-thread turn, unlike the SDK, which loads over the network
     * and can report failedToReceiveAd.
     */
    public void preload(final AppLovinAdLoadListener loadListener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ad = new AppLovinAd() {
                };
                if (loadListener != null) {
                    loadListener.adReceived(ad);
                }
            }
        });
    }

    public boolean isAdReadyToDisplay() {
        return ad != null;
    }

    /**
     * Ignores the reward listener, which the SDK calls with reward results.
     */
    public void show(Context context, final AppLovinAdRewardListener rewardListener,
            final AppLovinAdVideoPlaybackListener videoPlaybackListener,
            final AppLovinAdDisplayListener displayListener) {
        final AppLovinAd shown = ad;
        if (shown == null) {
            return;
        }
        ad = null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (displayListener != null) {
                    displayListener.adDisplayed(shown);
                }
                if (videoPlaybackListener != null) {
                    videoPlaybackListener.videoPlaybackBegan(shown);
                    videoPlaybackListener.videoPlaybackEnded(shown, 100.0, true);
                }
                if (displayListener != null) {
                    displayListener.adHidden(shown);
                }
            }
        });
    }
}
