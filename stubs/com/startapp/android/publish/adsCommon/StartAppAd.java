// Stand-in for the StartApp SDK: no network, no content; every ad fills at once.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

/** The app passes no listener, so showing an ad has nothing to report; no splash is ever shown. */
public class StartAppAd {

    public StartAppAd(Context context) {
    }

    public static void disableSplash() {
    }

    /**
     * Shows nothing, where StartApp would display an interstitial.
     */
    public static void showAd(Context context) {
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
