/*
 * Abstract base for ad providers that adds an abstract playAd overload taking play info, and an
 * isReady hook whose default body does nothing.
 */
package com.dh.ad;

import android.app.Activity;

import com.dh.ad.entities.DHAdPlayInfo;
import com.dh.callback.IDHSDKCallback;
import com.dh.plugin.base.ad.DHBaseAd;

public abstract class AdProvider extends DHBaseAd {

    public abstract void playAd(Activity activity, DHAdPlayInfo info, IDHSDKCallback callback);

    public void isReady(Activity activity, DHAdPlayInfo info, IDHSDKCallback callback) {

    }
}
