// Stand-in for Google Sign-In / Play services: no network; the account comes back from the device's account picker.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

/** A result already known; the callback gets it on the main looper. */
public final class PendingResult<R> {

    private final R result;

    /**
     * Lacks the public class's await and cancel.
     */
    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(final ResultCallback<? super R> callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onResult(result);
            }
        });
    }
}
