package com.dh.ad.channel.facebook;

import android.app.Activity;

import com.dh.callback.IDHSDKCallback;
import com.dh.logsdk.log.Log;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

/**
 * Facebook's rewarded video ad for one position and placement. Reports type 5 through the callback
 * of the last play: code 0 for a watched ad, 1 for a close without it or an error.
 */
public class ADFacebook implements RewardedVideoAdListener {

    private final int pos;
    private final String placementId;
    private RewardedVideoAd rewardedVideoAd;
    private IDHSDKCallback mCallback;
    private boolean completed = false;

    public ADFacebook(Activity activity, int pos, String placementId) {
        this.pos = pos;
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }

    /**
     * Starts a load of a new ad for this placement.
     */
    public void initAD(Activity activity) {
        rewardedVideoAd = new RewardedVideoAd(activity, placementId);
        rewardedVideoAd.setAdListener(this);
        rewardedVideoAd.loadAd();
    }

    public boolean isReady() {
        return rewardedVideoAd != null && rewardedVideoAd.isAdLoaded();
    }

    public void playAd(IDHSDKCallback callback) {
        this.mCallback = callback;
        completed = false;
        rewardedVideoAd.show();
    }

    private void result(int code, String data) {
        Log.d("facebook pos " + pos + ": " + data);
        if (mCallback != null) {
            mCallback.onDHSDKResult(5, code, data);
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        result(1, "facebook error:" + adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.d("facebook pos " + pos + " loaded:" + placementId);
    }

    @Override
    public void onRewardedVideoCompleted() {
        completed = true;
        result(0, "facebook completed");
    }

    @Override
    public void onRewardedVideoClosed() {
        if (!completed) {
            result(1, "facebook closed without reward");
        }
    }
}
