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

    /**
     * Empty, so onRewardedVideoAdLoaded and onRewardedVideoAdFailedToLoad never fire, while
     * Google's load reports one of them.
     */
    public void loadAd(String adUnitId, AdRequest request) {
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    // Never loaded
    public boolean isLoaded() {
        return false;
    }

    // There is no ad to show
    public void show() {
    }

    public void pause(Context context) {
    }

    public void resume(Context context) {
    }

    public void destroy(Context context) {
    }
}
