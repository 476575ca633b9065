// Stand-in for Google Mobile Ads (AdMob, an ad service, not rebuilt): a load with an empty or null
// ad unit id fails, any other loads at once; show rewards, then closes; destroy drops the ad.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {

    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener adListener) {
        listener = adListener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        loaded = adUnitId != null && !adUnitId.isEmpty();
        if (loaded) {
            listener.onRewardedVideoAdLoaded();
        } else {
            listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        listener.onRewarded(new RewardItem() {
        });
        listener.onRewardedVideoAdClosed();
    }

    public void resume(Context context) {
        Log.d("AdMob", "resume");
    }

    public void pause(Context context) {
        Log.d("AdMob", "pause");
    }

    public void destroy(Context context) {
        Log.d("AdMob", "destroy");
        loaded = false;
    }
}
