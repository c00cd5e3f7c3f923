// Stand-in for Google Sign-In / Play services: no network; the account comes back from the device's account picker.
package com.google.android.gms.auth.api.signin;

/** Options are accepted and ignored: the picker always returns email, name and id. */
public final class GoogleSignInOptions {

    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    private GoogleSignInOptions() {
    }

    public static final class Builder {

        public Builder(GoogleSignInOptions options) {
        }

        public Builder requestEmail() {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
