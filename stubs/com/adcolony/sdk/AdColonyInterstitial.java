// Stand-in for the AdColony SDK: no network, no content; every ad fills at once.
package com.adcolony.sdk;

import android.os.Handler;
import android.os.Looper;

/** A filled ad: the first show reports opened, the reward (to AdColony's reward listener), closed. */
public final class AdColonyInterstitial {

    private final Handler main = new Handler(Looper.getMainLooper());
    private final AdColonyInterstitialListener listener;
    private boolean shown;

    AdColonyInterstitial(AdColonyInterstitialListener listener) {
        this.listener = listener;
    }

    /** Shows the ad once; a second call answers false and reports nothing. */
    public boolean show() {
        if (shown) {
            return false;
        }
        shown = true;
        main.post(() -> listener.onOpened(this));
        main.post(() -> {
            AdColonyRewardListener rewardListener = AdColony.rewardListener;
            if (rewardListener != null) {
                rewardListener.onReward(new AdColonyReward());
            }
        });
        main.post(() -> listener.onClosed(this));
        return true;
    }
}
