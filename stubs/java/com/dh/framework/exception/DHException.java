// Stand-in for the host game SDK's exception wrapper: log() writes it to android.util.Log.
package com.dh.framework.exception;

import android.util.Log;

public class DHException extends Exception {

    public DHException(Throwable cause) {
        super(cause);
    }

    public void log() {
        Log.e("DHException", String.valueOf(getMessage()), this);
    }
}
