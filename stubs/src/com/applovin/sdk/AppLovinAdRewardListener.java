// Stand-in for AppLovin's AppLovinAdRewardListener: the type of show()'s reward listener
// parameter (the project passes null, so it declares nothing).
package com.applovin.sdk;

public interface AppLovinAdRewardListener {
}
