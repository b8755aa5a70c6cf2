// Stand-in for AppLovin's AppLovinAd: the ad handed to the listeners.
package com.applovin.sdk;

public interface AppLovinAd {
}
