// Stand-in for Facebook Audience Network's RewardedVideoAdListener: the banner callbacks plus completion and close.
package com.facebook.ads;

public interface RewardedVideoAdListener extends AdListener {

    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
