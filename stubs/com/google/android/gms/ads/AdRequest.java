// Stand-in for the outside mobile ads service (Google Mobile Ads AdRequest); it never loads an ad.
package com.google.android.gms.ads;

/**
 * An ad request; it carries nothing.
 */
public class AdRequest {

    public static class Builder {
        // Adds a test device id
        public Builder b(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
