// Stand-in for the outside mobile ads service (Google Mobile Ads RewardedVideoAdListener); it never loads an ad or rewards.
package com.google.android.gms.ads.reward;

/**
 * Told about rewarded video events.
 */
public interface RewardedVideoAdListener {
    void onRewardedVideoAdLoaded();

    void onRewarded(RewardItem rewardItem);

    void onRewardedVideoAdFailedToLoad(int errorCode);

    void onRewardedVideoAdOpened();

    void onRewardedVideoStarted();

    void onRewardedVideoAdClosed();

    void onRewardedVideoAdLeftApplication();

    void onRewardedVideoCompleted();
}
