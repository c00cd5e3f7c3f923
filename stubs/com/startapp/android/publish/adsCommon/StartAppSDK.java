// Stand-in for the StartApp SDK: no network, no content; every ad fills at once.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public final class StartAppSDK {

    private StartAppSDK() {
    }

    /**
     * Ignores its arguments, where the StartApp SDK starts loading ads here.
     */
    public static void init(Context context, String appId, boolean returnAds) {
    }
}
