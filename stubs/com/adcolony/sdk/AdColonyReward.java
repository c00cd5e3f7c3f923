// Stand-in for the AdColony SDK: no network, no content; every ad fills at once.
package com.adcolony.sdk;

/** The reward a shown ad earns; the app reads nothing from it. */
public final class AdColonyReward {

    AdColonyReward() {
    }
}
