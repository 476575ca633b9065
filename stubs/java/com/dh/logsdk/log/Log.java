// Stand-in for the host game SDK's log: every line goes to android.util.Log.
package com.dh.logsdk.log;

public class Log {

    private static final String TAG = "DHSDK";

    public static void d(String msg) {
        android.util.Log.d(TAG, msg);
    }

    public static void e(String msg) {
        android.util.Log.e(TAG, msg);
    }

    public static void v(String msg) {
        android.util.Log.v(TAG, msg);
    }
}
