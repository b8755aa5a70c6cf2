// Stand-in for Facebook Audience Network's AdError: the error type of onError (the stand-in ads never fail).
package com.facebook.ads;

public class AdError {

    private AdError() {
    }
}
