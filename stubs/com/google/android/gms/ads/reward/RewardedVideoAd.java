// Stand-in for the outside mobile ads service (Google Mobile Ads RewardedVideoAd); it never loads an ad or rewards.
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

/**
 * A rewarded video that never has an ad, so it never calls its listener. The listener is kept in
 * the field `listener`, where a test may reach it to play a reward.
 */
public class RewardedVideoAd {

    private RewardedVideoAdListener listener;

    public void loadAd(String adUnitId, AdRequest request) {
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    // Whether an ad is loaded: never
    public boolean a() {
        return false;
    }

    // Shows the loaded ad; there is none
    public void b() {
    }

    // Pause
    public void a(Context context) {
    }

    // Resume
    public void b(Context context) {
    }

    // Destroy
    public void c(Context context) {
    }
}
