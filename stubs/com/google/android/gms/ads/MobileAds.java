// Stand-in for the outside mobile ads service (Google Mobile Ads MobileAds); it never loads an ad.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

/**
 * Hands out the rewarded video ad, one per call.
 */
public class MobileAds {
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        // A fresh object every call, while Google's method returns one shared instance.
        return new RewardedVideoAd();
    }
}
