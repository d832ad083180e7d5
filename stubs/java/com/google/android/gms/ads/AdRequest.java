/*
 * Stand-in for the Google Mobile Ads SDK (ad services are not rebuilt here, and the served versions
 * lack the API the app calls): the members the app calls. No ad ever fills, so the app goes on to
 * its content directly.
 */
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
