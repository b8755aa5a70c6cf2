// Stand-in for AdColony's AdColonyAd: tells a listener whether the ad was shown or canceled.
package com.jirbo.adcolony;

public class AdColonyAd {

    boolean shown;
    boolean canceled;

    AdColonyAd() {
    }

    public boolean shown() {
        return shown;
    }

    public boolean canceled() {
        return canceled;
    }
}
