// Stand-in for Facebook Audience Network's InterstitialAdListener: the callbacks a full-screen ad
// reports to, on top of AdListener's.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
