// Stand-in for the AppLovin SDK: no network, no content; every ad fills at once.
package com.applovin.sdk;

public interface AppLovinAdDisplayListener {

    void adDisplayed(AppLovinAd ad);

    void adHidden(AppLovinAd ad);
}
