package com.dh.ad.channel.facebook;

import android.app.Activity;

import com.dh.ad.AdProvider;
import com.dh.ad.entities.DHAdPlayInfo;
import com.dh.callback.IDHSDKCallback;

public class DHAd2facebook extends AdProvider {

    /**
     * Created eagerly; the private constructor leaves getInstance as the only way to obtain it.
     */
    private static DHAd2facebook instance = new DHAd2facebook();
    private Activity mActivity;
    private IDHSDKCallback mCallback;

    private DHAd2facebook() {

    }

    public static DHAd2facebook getInstance() {
        return instance;
    }

    private ADFacebook adFacebook;

    /**
     * Only records the activity and callback for later use; no ad SDK call is made here.
     */
    @Override
    public void init(Activity activity, IDHSDKCallback callback) {
        this.mCallback = callback;
        this.mActivity = activity;
    }


    @Override
    public void playAd(Activity activity, DHAdPlayInfo adUrl, IDHSDKCallback callback) {

    }

    @Override
    public void isReady(Activity activity, DHAdPlayInfo adUrl, IDHSDKCallback callback) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }
}
