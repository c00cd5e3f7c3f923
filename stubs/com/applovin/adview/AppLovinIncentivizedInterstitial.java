// Stand-in for the AppLovin SDK: no network, no content; every ad fills at once.
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

import java.util.HashMap;
import java.util.Map;

/** A rewarded video: preload reports received; show reports displayed, playback, reward, hidden. */
public final class AppLovinIncentivizedInterstitial {

    private final Handler main = new Handler(Looper.getMainLooper());

    private AppLovinIncentivizedInterstitial() {
    }

    public static AppLovinIncentivizedInterstitial create(Context context) {
        return new AppLovinIncentivizedInterstitial();
    }

    public void preload(final AppLovinAdLoadListener listener) {
        final AppLovinAd ad = new AppLovinAd();
        main.post(() -> {
            if (listener != null) {
                listener.adReceived(ad);
            }
        });
    }

    public void show(Context context, final AppLovinAdRewardListener rewardListener,
                     final AppLovinAdVideoPlaybackListener videoPlaybackListener,
                     final AppLovinAdDisplayListener displayListener,
                     final AppLovinAdClickListener clickListener) {
        final AppLovinAd ad = new AppLovinAd();
        final Map<String, String> reward = new HashMap<>();
        reward.put("currency", "coins");
        reward.put("amount", "1");
        main.post(() -> {
            if (displayListener != null) {
                displayListener.adDisplayed(ad);
            }
        });
        main.post(() -> {
            if (videoPlaybackListener != null) {
                videoPlaybackListener.videoPlaybackBegan(ad);
            }
        });
        main.post(() -> {
            if (rewardListener != null) {
                rewardListener.userRewardVerified(ad, reward);
            }
        });
        main.post(() -> {
            if (videoPlaybackListener != null) {
                videoPlaybackListener.videoPlaybackEnded(ad, 100, true);
            }
        });
        main.post(() -> {
            if (displayListener != null) {
                displayListener.adHidden(ad);
            }
        });
    }

    public void dismiss() {
    }
}
