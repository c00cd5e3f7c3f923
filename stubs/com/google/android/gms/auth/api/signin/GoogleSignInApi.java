// Stand-in for Google Sign-In / Play services: no network; the account comes back from the device's account picker.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/**
 * Sign-in goes through the device's account picker: getSignInIntent names it, and the picked
 * account comes back as the result intent's extras "email", "name", "id" and optional "photo".
 */
public final class GoogleSignInApi {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    /** Status code of a sign-in that was cancelled or returned no account. */
    private static final int SIGN_IN_CANCELLED = 12501;

    public GoogleSignInApi() {
    }

    /**
     * Ignores the client, where Play services' intent opens its own sign-in screen.
     */
    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(ACTION_SIGN_IN);
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra("email");
        if (TextUtils.isEmpty(email)) {
            return new GoogleSignInResult(null, new Status(SIGN_IN_CANCELLED));
        }
        String photo = data.getStringExtra("photo");
        GoogleSignInAccount account = new GoogleSignInAccount(email,
                data.getStringExtra("name"),
                data.getStringExtra("id"),
                TextUtils.isEmpty(photo) ? null : Uri.parse(photo));
        return new GoogleSignInResult(account, new Status(0));
    }

    /**
     * Signs nothing out and succeeds at once, where Play services clears the signed-in account.
     */
    public PendingResult<Status> signOut(GoogleApiClient client) {
        return new PendingResult<>(new Status(0));
    }
}
