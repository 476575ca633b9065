/*
 * Tests DHAd2unityad's play results. started initializes the provider with the recording callback,
 * and play sends one adUrl written with quotes as '. finishStatesAndErrors re-initializes Unity
 * Ads with a proxy around the provider's own listener, so each play can be forced to finish in a
 * chosen state or to raise an error.
 */
package com.dh.ad;

import static com.dh.ad.AdExample.info;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.dh.ad.channel.addh.DHAd2addh;
import com.dh.ad.channel.unityad.DHAd2unityad;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.ads.placement.Placement;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.List;

public class DHAd2unityadTest extends PluginTest {

    /**
     * Same placement v; type 1 is rewarded and type 0 plain.
     */
    static final String REWARDED = "{'adId':'v','type':1}";
    static final String PLAIN = "{'adId':'v','type':0}";

    DHAd2unityad unity = DHAd2unityad.getInstance();

    Activity started() throws Exception {
        Activity activity = game(null, "{}");
        unity.init(activity, record);
        return activity;
    }

    void play(Activity activity, String adUrl) {
        unity.playAd(activity, info(json(adUrl)), record);
    }

    @Test
    public void rewardedAdWatchedToTheEnd() throws Exception {
        play(started(), REWARDED);

        // A rewarded ad watched to the end reports code 0.
        assertEquals(List.of("5/0 onUnityAdsFinish, placementId:v - COMPLETED"), results);
    }

    @Test
    public void sdkVersions() {
        assertEquals("0.1", DHAd2addh.getInstance().sdkVersion());
        // The plug-in reports its own version "0.1", and the Unity provider reports the Unity Ads
        // SDK's.
        assertEquals(UnityAds.getVersion(), unity.sdkVersion());
    }

    @Test
    public void finishStatesAndErrors() throws Exception {
        Activity activity = started();
        // Relays the SDK's events to the listener that initialize was given, as finish (or an error).
        IUnityAdsListener listener = (IUnityAdsListener) field(UnityAds.class, "listener").get(null);
        // One-element array so the proxy's lambda sees the state changed between plays.
        UnityAds.FinishState[] finish = {UnityAds.FinishState.SKIPPED};
        UnityAds.initialize(activity, "game", (IUnityAdsListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{IUnityAdsListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onUnityAdsFinish")) {
                        // A null state stands for an error: the proxy reports INVALID_ARGUMENT
                        // "broken" and drops the finish event.
                        if (finish[0] == null) {
                            listener.onUnityAdsError(UnityAds.UnityAdsError.INVALID_ARGUMENT, "broken");
                            return null;
                        }
                        // The finish state argument is swapped for the forced one.
                        args[1] = finish[0];
                    }
                    return method.invoke(listener, args);
                }));

        play(activity, REWARDED);
        finish[0] = UnityAds.FinishState.ERROR;
        play(activity, REWARDED);
        finish[0] = null;
        play(activity, REWARDED);
        finish[0] = UnityAds.FinishState.SKIPPED;
        // SKIPPED and ERROR on a rewarded ad report code 1, but a skipped plain ad still reports
        // code 0.
        play(activity, PLAIN);

        assertEquals(List.of("5/1 onUnityAdsFinish, placementId:v - SKIPPED",
                "5/1 onUnityAdsFinish, placementId:v - ERROR",
                "5/1 onUnityAdsError: INVALID_ARGUMENT - broken",
                "5/0 onUnityAdsFinish, placementId:v - SKIPPED"), results);
    }

    @Test
    public void playRules() throws Exception {
        Activity activity = started();
        // Type 7 and text that is not JSON both give "unknown ad type", and an adUrl without adId
        // plays the default placement.
        play(activity, "{'adId':'v','type':7}");
        play(activity, "not json");
        play(activity, "{'type':0}");
        assertEquals(List.of("5/1 unknown ad type", "5/1 unknown ad type",
                "5/0 onUnityAdsFinish, placementId:" + Placement.getDefaultPlacement() + " - COMPLETED"), results);

        results.clear();
        // An empty game id makes init report an error. It is restored before the plays: the first
        // play then answers not ready, and the second completes.
        RuntimeEnvironment.getApplication().getApplicationInfo().metaData.putString("unityad_gameId", "");
        unity.init(activity, record);
        RuntimeEnvironment.getApplication().getApplicationInfo().metaData.putString("unityad_gameId", "game");
        play(activity, REWARDED);
        play(activity, REWARDED);
        assertEquals(List.of("5/1 onUnityAdsError: INVALID_ARGUMENT - game id is empty", "5/1 ad is not ready",
                "5/0 onUnityAdsFinish, placementId:v - COMPLETED"), results);
    }
}
