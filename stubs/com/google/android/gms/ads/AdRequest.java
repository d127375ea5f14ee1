// Stand-in for the outside mobile ads service (Google Mobile Ads AdRequest); it never loads an ad.
package com.google.android.gms.ads;

/**
 * An ad request; it carries nothing.
 */
public class AdRequest {

    public static class Builder {
        /**
         * The device id is dropped here, while Google's builder records it as a test device.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
