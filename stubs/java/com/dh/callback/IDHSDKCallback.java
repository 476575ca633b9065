// Stand-in for the host game SDK's result callback: the game receives every answer of the plug-in here.
package com.dh.callback;

public interface IDHSDKCallback {
    void onDHSDKResult(int type, int code, String data);
}
