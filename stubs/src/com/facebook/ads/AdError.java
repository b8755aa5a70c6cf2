// Stand-in for Facebook Audience Network's AdError: the error type of onError, with the SDK's no-fill error.
package com.facebook.ads;

public class AdError {

    public static final AdError NO_FILL = new AdError();

    private AdError() {
    }
}
