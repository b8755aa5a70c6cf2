// Stand-in for the Chartboost SDK's CBLogging: the logging level the project sets.
package com.chartboost.sdk.Libraries;

public class CBLogging {

    public enum Level {
        ALL
    }
}
