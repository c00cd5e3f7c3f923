// Stand-in for the AppLovin SDK: no network, no content; every ad fills at once.
package com.applovin.adview;

import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

/** show() loads and displays: received, displayed, playback began and ended, hidden. */
public final class AppLovinInterstitialAdDialog {

    private final Handler main = new Handler(Looper.getMainLooper());
    private AppLovinAdLoadListener loadListener;
    private AppLovinAdDisplayListener displayListener;
    private AppLovinAdVideoPlaybackListener videoPlaybackListener;

    AppLovinInterstitialAdDialog() {
    }

    public void setAdLoadListener(AppLovinAdLoadListener listener) {
        loadListener = listener;
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        displayListener = listener;
    }

    /** No ad is ever clicked, so this listener is never called. */
    public void setAdClickListener(AppLovinAdClickListener listener) {
    }

    public void setAdVideoPlaybackListener(AppLovinAdVideoPlaybackListener listener) {
        videoPlaybackListener = listener;
    }

    public void show() {
        final AppLovinAd ad = new AppLovinAd();
        main.post(() -> {
            if (loadListener != null) {
                loadListener.adReceived(ad);
            }
        });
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
}
