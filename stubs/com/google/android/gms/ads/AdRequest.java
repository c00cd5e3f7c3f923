// Stand-in for the Google Mobile Ads SDK: no network, no content; every ad fills at once.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
