// Stand-in for the Unity Ads SDK (an ad service, not rebuilt): an empty game id fails to initialize;
// after a good initialize any non-empty placement is ready, and show plays it to the end at once.
package com.unity3d.ads;

import android.app.Activity;

public class UnityAds {

    public enum FinishState {ERROR, SKIPPED, COMPLETED}

    public enum UnityAdsError {INVALID_ARGUMENT}

    private static IUnityAdsListener listener;
    private static boolean initialized;
    private static boolean debugMode;

    public static String getVersion() {
        return "3.0.0-standin";
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener adsListener) {
        listener = adsListener;
        initialized = gameId != null && !gameId.isEmpty();
        if (!initialized) {
            listener.onUnityAdsError(UnityAdsError.INVALID_ARGUMENT, "game id is empty");
        } else if (debugMode) {
            android.util.Log.d("UnityAds", "initialized " + gameId);
        }
    }

    public static boolean isReady(String placementId) {
        return initialized && placementId != null && !placementId.isEmpty();
    }

    public static void show(Activity activity, String placementId) {
        listener.onUnityAdsStart(placementId);
        listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
    }
}
