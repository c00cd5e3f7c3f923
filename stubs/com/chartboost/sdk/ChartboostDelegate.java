// Stand-in for the Chartboost SDK: no network, no content; every ad fills at once.
package com.chartboost.sdk;

import com.chartboost.sdk.Model.CBError;

/** Every callback does nothing unless overridden; shouldDisplay answers true. */
public abstract class ChartboostDelegate {

    public boolean shouldDisplayInterstitial(String location) {
        return true;
    }

    public void didCacheInterstitial(String location) {
    }

    public void didDisplayInterstitial(String location) {
    }

    public void didCloseInterstitial(String location) {
    }

    public boolean shouldDisplayRewardedVideo(String location) {
        return true;
    }

    public void didCacheRewardedVideo(String location) {
    }

    public void didDisplayRewardedVideo(String location) {
    }

    public void didCompleteRewardedVideo(String location, int reward) {
    }

    public void didCloseRewardedVideo(String location) {
    }

    public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
    }

    public void didClickRewardedVideo(String location) {
    }
}
