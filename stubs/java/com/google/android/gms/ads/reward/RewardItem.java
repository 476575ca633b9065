// Stand-in for Google Mobile Ads (AdMob, an ad service, not rebuilt): the reward of a watched ad.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
