package com.renlazo.litelogoart;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

/**
 * Builds the ad request the banner and interstitial ads load.
 */
public class AdRequestFactory {
    public static AdRequest create(Context context) {
        return new AdRequest.Builder().build();
    }
}
