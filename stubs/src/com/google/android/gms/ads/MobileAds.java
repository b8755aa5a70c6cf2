// Stand-in for Google Mobile Ads' MobileAds: hands out a rewarded video that loads at once and,
// when shown, plays through and reports open, start, completion, reward and close. While
// rewardedNoFill is set (tests set it), a load reports the SDK's no-fill error code (3) to
// onRewardedVideoAdFailedToLoad instead.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * Each call returns a new rewarded video, while the SDK's rewarded video ad is a single shared
 * object, so a listener set on one instance here hears nothing from a load or show made through
 * another.
 */
public class MobileAds {

    public static boolean rewardedNoFill;

    private MobileAds() {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new StandInRewardedVideoAd();
    }

    private static class StandInRewardedVideoAd implements RewardedVideoAd {

        private final Handler handler = new Handler(Looper.getMainLooper());
        private RewardedVideoAdListener listener;
        private boolean loaded;

        @Override
        public boolean isLoaded() {
            return loaded;
        }

        @Override
        public void loadAd(String adUnitId, AdRequest adRequest) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (rewardedNoFill) {
                        if (listener != null) {
                            listener.onRewardedVideoAdFailedToLoad(3);
                        }
                        return;
                    }
                    loaded = true;
                    if (listener != null) {
                        listener.onRewardedVideoAdLoaded();
                    }
                }
            });
        }

        @Override
        public void show() {
            if (!loaded) {
                return;
            }
            loaded = false;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener == null) {
                        return;
                    }
                    listener.onRewardedVideoAdOpened();
                    listener.onRewardedVideoStarted();
                    listener.onRewardedVideoCompleted();
                    listener.onRewarded(new RewardItem() {
                    });
                    listener.onRewardedVideoAdClosed();
                }
            });
        }

        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
        }
    }
}
