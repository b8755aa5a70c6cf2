// Stand-in for Facebook Audience Network's RewardedVideoAd: loads at once and reports loaded;
// when shown it plays through and reports the impression, completion and close to its listener.
// While noFill is set (tests set it), a load reports NO_FILL to onError instead, as the SDK does
// when it has no ad to give.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RewardedVideoAd implements Ad {

    public static boolean noFill;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener adListener;
    private boolean loaded;

    public RewardedVideoAd(Context context, String placementId) {
    }

    public void setAdListener(RewardedVideoAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(boolean showAfterLoad) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (noFill) {
                    if (adListener != null) {
                        adListener.onError(RewardedVideoAd.this, AdError.NO_FILL);
                    }
                    return;
                }
                loaded = true;
                if (adListener != null) {
                    adListener.onAdLoaded(RewardedVideoAd.this);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return false;
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (adListener == null) {
                    return;
                }
                adListener.onLoggingImpression(RewardedVideoAd.this);
                adListener.onRewardedVideoCompleted();
                adListener.onRewardedVideoClosed();
            }
        });
        return true;
    }

    public void destroy() {
        adListener = null;
        loaded = false;
        handler.removeCallbacksAndMessages(null);
    }
}
