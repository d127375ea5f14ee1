// Stand-in for the outside mobile ads service (Google Mobile Ads InterstitialAd); it never loads an ad.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A full-screen ad that never has an ad to show.
 */
public class InterstitialAd {

    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Empty, so isLoaded stays false, while Google's version fetches an ad.
     */
    public void loadAd(AdRequest request) {
    }

    // Never loaded
    public boolean isLoaded() {
        return false;
    }

    // There is no ad to show
    public void show() {
    }
}
