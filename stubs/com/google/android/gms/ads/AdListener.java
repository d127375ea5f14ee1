// Stand-in for the outside mobile ads service (Google Mobile Ads AdListener); it never loads an ad.
package com.google.android.gms.ads;

/**
 * Told about banner ad events; the stand-in AdView never calls it.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }
}
