// Stand-in for the Unity Ads SDK: no network, no content; every ad fills at once.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Ready once initialized: initialize reports each default placement ready; show reports start,
 * then finish with COMPLETED. The listener given last to initialize is read when each callback runs.
 */
public final class UnityAds {

    /** The placements a Unity Ads project has by default. */
    private static final String[] PLACEMENTS = {"video", "rewardedVideo"};

    private static IUnityAdsListener listener;
    private static boolean initialized;

    private UnityAds() {
    }

    public enum FinishState {
        ERROR, SKIPPED, COMPLETED
    }

    public enum UnityAdsError {
        NOT_INITIALIZED, INTERNAL_ERROR, SHOW_ERROR
    }

    private static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener unityAdsListener) {
        listener = unityAdsListener;
        initialized = true;
        for (final String placementId : PLACEMENTS) {
            post(() -> {
                if (listener != null) {
                    listener.onUnityAdsReady(placementId);
                }
            });
        }
    }

    /**
     * True once initialize ran, with none of the per-placement readiness checks Unity Ads makes.
     */
    public static boolean isReady() {
        return initialized;
    }

    /**
     * Nothing is shown, unlike Unity Ads: start and then COMPLETED are posted at once.
     */
    public static void show(Activity activity, final String placementId) {
        if (!initialized) {
            return;
        }
        post(() -> {
            if (listener != null) {
                listener.onUnityAdsStart(placementId);
            }
        });
        post(() -> {
            if (listener != null) {
                listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
            }
        });
    }
}
