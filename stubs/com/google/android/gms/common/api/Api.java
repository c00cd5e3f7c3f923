// Stand-in for Google Sign-In / Play services: no network; the account comes back from the device's account picker.
package com.google.android.gms.common.api;

/** Names an API a GoogleApiClient is built with, taking options of type O. */
public final class Api<O> {

    public Api() {
    }
}
