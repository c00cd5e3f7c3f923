// Stand-in for the Google Mobile Ads SDK: no network, no content; every ad fills at once.
package com.google.android.gms.ads.reward;

/** The reward a watched video earns; the app reads nothing from it. */
public final class RewardItem {

    RewardItem() {
    }
}
