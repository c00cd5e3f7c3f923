// Stand-in for Google Sign-In / Play services: no network; the account comes back from the device's account picker.
package com.google.android.gms.common;

/** Never reported: the stand-in client does not fail to connect. */
public final class ConnectionResult {

    private ConnectionResult() {
    }
}
