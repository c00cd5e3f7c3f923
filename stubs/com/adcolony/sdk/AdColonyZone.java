// Stand-in for the AdColony SDK: no network, no content; every ad fills at once.
package com.adcolony.sdk;

/** Never reported: every request fills. */
public final class AdColonyZone {

    private AdColonyZone() {
    }
}
