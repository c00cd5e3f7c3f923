// Stand-in for the Chartboost SDK: no network, no content; every ad fills at once.
package com.chartboost.sdk.Libraries;

public final class CBLogging {

    private CBLogging() {
    }

    public enum Level {
        NONE, INTEGRATION, ALL
    }
}
