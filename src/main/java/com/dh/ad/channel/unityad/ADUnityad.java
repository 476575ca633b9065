/*
 * Keeps the placement and activity for one Unity rewarded ad and leaves loading, playing and
 * reporting to the DHAd2unityad singleton. initAD passes the stored mCallback to that singleton's
 * init, so setmCallback must come first or null is passed. playAd packs the placement into the
 * play info's JSON as a rewarded ad and passes the play's own callback.
 */
package com.dh.ad.channel.unityad;

import android.app.Activity;

import com.dh.ad.config.AdConfig;
import com.dh.ad.entities.DHAdPlayInfo;
import com.dh.callback.IDHSDKCallback;
import com.unity3d.ads.UnityAds;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Unity rewarded ad for one placement, played through DHAd2unityad, whose listener reports the
 * results.
 */
public class ADUnityad {

    private Activity mActivity;
    private IDHSDKCallback mCallback;
    private String placementId;

    public ADUnityad(Activity activity) {
        this.mActivity = activity;
    }

    public void initAD(Activity activity) {
        this.mActivity = activity;
        DHAd2unityad.getInstance().init(activity, mCallback);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setmCallback(IDHSDKCallback callback) {
        this.mCallback = callback;
    }

    public boolean isReady() {
        // Readiness comes straight from Unity Ads for the stored placement, not from the
        // singleton.
        return UnityAds.isReady(placementId);
    }

    public void playAd(IDHSDKCallback callback) {
        DHAdPlayInfo info = new DHAdPlayInfo();
        try {
            // Type 1 marks the ad as rewarded for DHAd2unityad.
            info.adUrl = new JSONObject().put(AdConfig.AD_ID, placementId).put(AdConfig.TYPE, 1).toString();
        } catch (JSONException e) {
            // Rethrown unchecked, so playAd declares no checked exception.
            throw new IllegalStateException(e);
        }
        DHAd2unityad.getInstance().playAd(mActivity, info, callback);
    }
}
