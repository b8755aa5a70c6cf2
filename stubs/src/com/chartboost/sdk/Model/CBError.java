// Stand-in for the Chartboost SDK's CBError: the impression error type of the failure callbacks,
// with the SDK's no-ad error.
package com.chartboost.sdk.Model;

public class CBError {

    public enum CBImpressionError {
        NO_AD_FOUND
    }
}
