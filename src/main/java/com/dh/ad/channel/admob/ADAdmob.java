/*
 * Wraps the SDK's rewarded video ad for one activity and turns its listener events into type-5
 * results for the stored callback. initAD must run before setPlacementId, or the load's events
 * never reach this listener. playAd stores the callback and clears the reward flag. onRewarded
 * sets that flag and onRewardedVideoAdClosed reads it, so a rewarded play reports only code 0 and
 * an unrewarded close reports code 1.
 */
package com.dh.ad.channel.admob;

import android.app.Activity;

import com.dh.callback.IDHSDKCallback;
import com.dh.logsdk.log.Log;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * AdMob's rewarded video ad. Reports type 5: code 0 for a reward, 1 for a close without one or a
 * failed load.
 */
public class ADAdmob implements RewardedVideoAdListener {

    private RewardedVideoAd mRewardedVideoAd;
    private IDHSDKCallback mCallback;
    /**
     * Set by onRewarded and cleared at each play; it keeps a close after a reward from also
     * reporting code 1.
     */
    private boolean rewarded = false;

    public ADAdmob(Activity activity) {
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
    }

    public void initAD(Activity activity) {
        mRewardedVideoAd.setRewardedVideoAdListener(this);
    }

    /**
     * Starts a load with this ad unit id.
     */
    public void setPlacementId(String placementId) {
        Log.d("admob load:" + placementId);
        // Each call starts another load with an empty request. A failed load reports code 1
        // through mCallback, so setmCallback must come first for the game to hear it.
        mRewardedVideoAd.loadAd(placementId, new AdRequest.Builder().build());
    }

    public void setmCallback(IDHSDKCallback callback) {
        this.mCallback = callback;
    }

    public boolean isReady() {
        return mRewardedVideoAd.isLoaded();
    }

    public void playAd(IDHSDKCallback callback) {
        this.mCallback = callback;
        // Cleared before show so that a reward from an earlier play cannot hide this play's
        // unrewarded close.
        rewarded = false;
        mRewardedVideoAd.show();
    }

    public void onResume(Activity activity) {
        mRewardedVideoAd.resume(activity);
    }

    public void onPause(Activity activity) {
        mRewardedVideoAd.pause(activity);
    }

    public void onDestroy(Activity activity) {
        mRewardedVideoAd.destroy(activity);
    }

    private void result(int code, String data) {
        Log.d(data);
        if (mCallback != null) {
            // Every result of this class carries type 5; only the code and the message differ.
            mCallback.onDHSDKResult(5, code, data);
        }
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // A finished load only logs; the game learns of it through isReady.
        Log.d("admob loaded");
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        result(1, "admob load failed:" + errorCode);
    }

    @Override
    public void onRewarded(RewardItem reward) {
        rewarded = true;
        result(0, "admob rewarded");
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // A close after onRewarded adds nothing, because code 0 was already sent.
        if (!rewarded) {
            result(1, "admob closed without reward");
        }
    }
}
