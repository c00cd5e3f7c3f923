// Stand-in for the AppLovin SDK: no network, no content; every ad fills at once.
package com.applovin.sdk;

public interface AppLovinAdLoadListener {

    void adReceived(AppLovinAd ad);

    void failedToReceiveAd(int errorCode);
}
