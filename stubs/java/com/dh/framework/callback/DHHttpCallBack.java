// Stand-in for the host game SDK's HTTP callback; both answers are empty until overridden.
package com.dh.framework.callback;

import android.content.Context;

public abstract class DHHttpCallBack<T> {

    public DHHttpCallBack() {
    }

    public DHHttpCallBack(Context context) {
    }

    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
