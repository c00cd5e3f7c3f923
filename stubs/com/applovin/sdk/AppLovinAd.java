// Stand-in for the AppLovin SDK: no network, no content; every ad fills at once.
package com.applovin.sdk;

/** An ad handed to the listeners; it has no content. */
public final class AppLovinAd {

    public AppLovinAd() {
    }
}
