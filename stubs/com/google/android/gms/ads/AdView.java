// Stand-in for the outside mobile ads service (Google Mobile Ads AdView); it never loads an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * An empty banner view: loadAd does nothing, so the listener's onAdLoaded is never called.
 */
public class AdView extends View {

    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Empty here, while Google's AdView requests an ad and reports the outcome to its listener.
     */
    public void loadAd(AdRequest request) {
    }
}
