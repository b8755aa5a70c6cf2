// Stand-in for the Chartboost SDK's CBError: the impression error type of the failure callbacks
// (the stand-in never fails).
package com.chartboost.sdk.Model;

public class CBError {

    public enum CBImpressionError {
    }
}
