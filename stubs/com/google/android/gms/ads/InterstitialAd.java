// Stand-in for the Google Mobile Ads SDK: no network, no content; every ad fills at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Loads at once; show reports opened then closed; each load can be shown once. */
public final class InterstitialAd {

    private final Handler main = new Handler(Looper.getMainLooper());
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd(AdRequest request) {
        main.post(() -> {
            loaded = true;
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        main.post(() -> {
            if (adListener != null) {
                adListener.onAdOpened();
            }
        });
        main.post(() -> {
            if (adListener != null) {
                adListener.onAdClosed();
            }
        });
    }
}
