// Stand-in for the AdMob SDK's RewardItem: the stand-in RewardedVideoAd grants no reward, so none is made.
package com.google.android.gms.ads.reward;

/**
 * Lacks AdMob's getType and getAmount.
 */
public interface RewardItem {
}
