// Stand-in for Google Sign-In / Play services: no network; the account comes back from the device's account picker.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

/**
 * Unlike the public class, it has no getters for an ID token or a server auth code.
 */
public final class GoogleSignInAccount {

    private final String email;
    private final String displayName;
    private final String id;
    private final Uri photoUrl;

    GoogleSignInAccount(String email, String displayName, String id, Uri photoUrl) {
        this.email = email;
        this.displayName = displayName;
        this.id = id;
        this.photoUrl = photoUrl;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getId() {
        return id;
    }

    /** The picked account's photo, or null when it has none. */
    public Uri getPhotoUrl() {
        return photoUrl;
    }
}
