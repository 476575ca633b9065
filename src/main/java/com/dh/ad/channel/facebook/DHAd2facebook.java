/*
 * Adapts a Facebook-backed ad object to the AdProvider interface as one shared instance that holds
 * a single ADFacebook ad. isReady creates that ad for the requested placement and starts its load,
 * and playAd only plays it, so isReady must run first for any play to succeed. Readiness is
 * reported to the passed callback under code 25 and play results under code 5, with status 0 for
 * success and 1 for not ready.
 */
package com.dh.ad.channel.facebook;

import android.app.Activity;

import com.dh.ad.AdProvider;
import com.dh.ad.config.AdConfig;
import com.dh.ad.entities.DHAdPlayInfo;
import com.dh.callback.IDHSDKCallback;
import com.dh.framework.exception.DHException;

import org.json.JSONException;
import org.json.JSONObject;

public class DHAd2facebook extends AdProvider {

    private static DHAd2facebook instance = new DHAd2facebook();
    private Activity mActivity;
    private IDHSDKCallback mCallback;

    private DHAd2facebook() {

    }

    public static DHAd2facebook getInstance() {
        return instance;
    }

    private ADFacebook adFacebook;

    @Override
    public void init(Activity activity, IDHSDKCallback callback) {
        this.mCallback = callback;
        this.mActivity = activity;
    }


    @Override
    public void playAd(Activity activity, DHAdPlayInfo info, IDHSDKCallback callback) {
        if (adFacebook != null && adFacebook.isReady()) {
            adFacebook.playAd(callback);
        } else {
            callback.onDHSDKResult(5, 1, "ad is not ready");
            if (adFacebook != null) {
                // After a failed play, loading restarts so that a later call can succeed; with no
                // ad object yet, nothing loads until isReady runs.
                adFacebook.initAD(activity);
            }
        }
    }

    /**
     * A new placement, or none yet, makes a new ad for position 1 and starts its load.
     */
    @Override
    public void isReady(Activity activity, DHAdPlayInfo info, IDHSDKCallback callback) {
        String placement = "";
        try {
            placement = new JSONObject(info.adUrl).optString(AdConfig.AD_ID);
        } catch (JSONException e) {
            new DHException(e).log();
        }
        if (adFacebook == null || !placement.equals(adFacebook.getPlacementId())) {
            adFacebook = new ADFacebook(activity, 1, placement);
            adFacebook.initAD(activity);
        }
        // This check runs right after a new load starts, so the first call for a placement can
        // still report not ready.
        if (adFacebook.isReady()) {
            callback.onDHSDKResult(25, 0, "ad is ready");
        } else {
            callback.onDHSDKResult(25, 1, "ad is not ready");
        }
    }

    @Override
    public void onDestroy(Activity activity) {

    }
}
