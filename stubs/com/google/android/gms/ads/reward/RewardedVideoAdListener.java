// Stand-in for the outside mobile ads service (Google Mobile Ads RewardedVideoAdListener); it never loads an ad or rewards.
package com.google.android.gms.ads.reward;

/**
 * Told about rewarded video events: a() loaded, b() opened, c() started, d() closed,
 * e() left the app, f() completed.
 */
public interface RewardedVideoAdListener {
    void a();

    void onRewarded(RewardItem rewardItem);

    void onRewardedVideoAdFailedToLoad(int errorCode);

    void b();

    void c();

    void d();

    void e();

    void f();
}
