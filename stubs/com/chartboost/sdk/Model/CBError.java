// Stand-in for the Chartboost SDK: no network, no content; every ad fills at once.
package com.chartboost.sdk.Model;

/** Never reported: every ad fills. */
public final class CBError {

    private CBError() {
    }

    public enum CBImpressionError {
        INTERNAL, NO_AD_FOUND
    }
}
