// Stand-in for Google Sign-In / Play services: no network; the account comes back from the device's account picker.
package com.google.android.gms.common.api;

public interface ResultCallback<R> {

    void onResult(R result);
}
