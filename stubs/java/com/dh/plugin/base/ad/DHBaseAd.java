// Stand-in for the host game SDK's ad plug-in base: the calls the host makes on a provider,
// empty where a provider does not override them.
package com.dh.plugin.base.ad;

import android.app.Activity;

import com.dh.callback.IDHSDKCallback;

public abstract class DHBaseAd {

    public void init(Activity activity, IDHSDKCallback callback) {
    }

    public void exit(Activity activity, IDHSDKCallback callback) {
    }

    public String sdkVersion() {
        return "";
    }

    public void couldPlayAd(Activity activity, String pos, int adType, IDHSDKCallback callback) {
    }

    public void playAd(Activity activity, String pos, int adType, IDHSDKCallback callback) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }
}
