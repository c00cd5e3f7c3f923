// Stand-in for the Chartboost SDK: no network, no content; every ad fills at once.
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Libraries.CBLogging;

/**
 * Caching reports cached; showing asks shouldDisplay, then reports displayed, for a rewarded
 * video completed with its reward, then closed. The delegate is read when each callback runs.
 */
public final class Chartboost {

    /** The reward a completed rewarded video reports. */
    private static final int REWARD = 1;

    private static ChartboostDelegate delegate;

    private Chartboost() {
    }

    private static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static void setLoggingLevel(CBLogging.Level level) {
    }

    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void cacheInterstitial(final String location) {
        post(() -> {
            if (delegate != null) {
                delegate.didCacheInterstitial(location);
            }
        });
    }

    public static void showInterstitial(final String location) {
        post(() -> {
            if (delegate != null && delegate.shouldDisplayInterstitial(location)) {
                delegate.didDisplayInterstitial(location);
                post(() -> {
                    if (delegate != null) {
                        delegate.didCloseInterstitial(location);
                    }
                });
            }
        });
    }

    public static void cacheRewardedVideo(final String location) {
        post(() -> {
            if (delegate != null) {
                delegate.didCacheRewardedVideo(location);
            }
        });
    }

    public static void showRewardedVideo(final String location) {
        post(() -> {
            if (delegate != null && delegate.shouldDisplayRewardedVideo(location)) {
                delegate.didDisplayRewardedVideo(location);
                post(() -> {
                    if (delegate != null) {
                        delegate.didCompleteRewardedVideo(location, REWARD);
                    }
                });
                post(() -> {
                    if (delegate != null) {
                        delegate.didCloseRewardedVideo(location);
                    }
                });
            }
        });
    }
}
