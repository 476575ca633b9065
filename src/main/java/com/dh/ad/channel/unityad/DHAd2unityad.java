/*
 * Adapts Unity Ads to the AdProvider interface as one shared instance. init reads the game id and
 * debug flag from the framework configuration and initializes the SDK with one listener. playAd
 * parses the request JSON for a placement and an ad type, and shows the ad only when the SDK
 * reports that placement ready. Results arrive later in the listener, which reports through the
 * callback saved by the last play that found its ad ready. The static rewardPending flag links a
 * rewarded show to its finish event.
 */
package com.dh.ad.channel.unityad;

import android.app.Activity;
import android.os.Bundle;

import com.dh.ad.AdProvider;
import com.dh.ad.entities.DHAdPlayInfo;
import com.dh.callback.IDHSDKCallback;
import com.dh.framework.DHFramework;
import com.dh.framework.exception.DHException;
import com.dh.framework.utils.DHTextUtils;
import com.dh.logsdk.log.Log;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.ads.placement.Placement;

import org.json.JSONException;
import org.json.JSONObject;

public class DHAd2unityad extends AdProvider {

    private static DHAd2unityad instance = new DHAd2unityad();
    /**
     * Replaced only when a play finds its ad ready, so a failed play does not redirect the
     * listener's later reports.
     */
    private IDHSDKCallback mCallback;
    private UnityAdListener adListener = new UnityAdListener();
    private static String placementId = "";
    /**
     * True from a rewarded show until its finish or error event, and decides whether a
     * non-completed finish counts as failure.
     */
    private static boolean rewardPending = false;

    private DHAd2unityad() {

    }

    public static DHAd2unityad getInstance() {
        return instance;
    }

    @Override
    public String sdkVersion() {
        return UnityAds.getVersion();
    }

    @Override
    public void init(Activity activity, IDHSDKCallback callback) {
        initUnityAds(activity);
    }

    private void initUnityAds(Activity activity) {
        Bundle bundle = DHFramework.getInstance().getConf(activity).DATA;
        boolean isLog = bundle.getBoolean("dh_log");
        String gameId = bundle.getString("unityad_gameId");
        UnityAds.setDebugMode(isLog);
        // This also runs after every play that finds its ad not ready, so initialize can be called
        // several times with the same listener.
        UnityAds.initialize(activity, gameId, adListener);
    }

    @Override
    public void exit(Activity activity, IDHSDKCallback callback) {

    }

    @Override
    public void playAd(Activity activity, DHAdPlayInfo adPlayInfo, IDHSDKCallback callback) {
        String adData = adPlayInfo.adUrl;
        String placement = "";
        // If the JSON fails to parse, type stays -1 and a ready ad takes the unknown-type branch.
        // A parsed object without a type key gives optInt's 0, a plain ad.
        int type = -1;
        try {
            JSONObject jobj = new JSONObject(adData);
            placement = jobj.optString("adId");
            type = jobj.optInt("type");
        } catch (JSONException e) {
            new DHException(e).log();
        }
        // A missing or empty adId falls back to the SDK's default placement.
        if (DHTextUtils.isEmpty(placement)) {
            placement = Placement.getDefaultPlacement();
        }
        if (UnityAds.isReady(placement)) {
            // The callback and placement are saved before show, so the listener's events for this
            // show reach this caller.
            mCallback = callback;
            placementId = placement;
            switch (type) {
                case 0:
                    UnityAds.show(activity, placement);
                    break;
                case 1://reward
                    // Set before show so the finish event sees it.
                    rewardPending = true;
                    UnityAds.show(activity, placement);
                    break;
                default:
                    if (mCallback != null) mCallback.onDHSDKResult(5, 1, "unknown ad type");
                    break;
            }
        } else {
            if (callback != null) callback.onDHSDKResult(5, 1, "ad is not ready");
            initUnityAds(activity);
        }
    }

    private class UnityAdListener implements IUnityAdsListener {

        @Override
        public void onUnityAdsReady(String placementId) {
            String resultData = "onUnityAdsReady, placementId:" + placementId;
            Log.d(resultData);
            DHAd2unityad.placementId = placementId;
        }

        @Override
        public void onUnityAdsStart(String placementId) {
            String resultData = "onUnityAdsStart: " + placementId;
            Log.d(resultData);
        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState state) {
            String resultData = "onUnityAdsFinish, placementId:" + placementId + " - " + state;
            Log.d(resultData);
            DHAd2unityad.placementId = placementId;
            // A rewarded ad that completed reports 0, a skipped or failed rewarded ad reports 1, and
            // a non-rewarded ad reports 0 whatever its finish state.
            if (rewardPending && state == UnityAds.FinishState.COMPLETED) {
                if (mCallback != null) mCallback.onDHSDKResult(5, 0, resultData);
            } else {
                if (mCallback != null) mCallback.onDHSDKResult(5, rewardPending ? 1 : 0, resultData);
            }
            // Cleared so that a following plain ad is not reported as an unfinished reward.
            rewardPending = false;
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
            String resultData = "onUnityAdsError: " + error + " - " + message;
            Log.d(resultData);
            // Any error reports status 1 to the last saved callback and ends a pending reward.
            if (mCallback != null) mCallback.onDHSDKResult(5, 1, resultData);
            rewardPending = false;
        }
    }
}
