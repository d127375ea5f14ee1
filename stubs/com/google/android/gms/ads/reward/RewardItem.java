// Stand-in for the outside mobile ads service (Google Mobile Ads RewardItem); it never loads an ad or rewards.
package com.google.android.gms.ads.reward;

/**
 * The reward a rewarded video grants; its members are not used.
 */
public interface RewardItem {
}
