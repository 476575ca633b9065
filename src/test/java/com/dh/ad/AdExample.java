package com.dh.ad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.dh.ad.channel.addh.DHAd2addh;
import com.dh.ad.channel.facebook.DHAd2facebook;
import com.dh.ad.channel.unityad.DHAd2unityad;
import com.dh.ad.entities.DHAdPlayInfo;
import com.dh.adserver.AdServer;
import com.dh.callback.IDHSDKCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;

/**
 * Plays the host game SDK's part, with Robolectric for the phone: starts the ad server stand-in,
 * sets the game's meta-data, and calls the three providers as the host does. Run it with
 * mvn -B test -Dtest=AdExample [-Dadserver.dir=DIR] [-Dpositions=1,2,3].
 */
@RunWith(RobolectricTestRunner.class)
public class AdExample {

    static final IDHSDKCallback PRINT = (type, code, data) ->
            System.out.println("onDHSDKResult type=" + type + " code=" + code + " data=" + data);

    /**
     * Starts the ad server stand-in on dir, points the plug-in at it, and builds an Activity of a
     * game whose manifest names appId, the Unity game id and dh_log.
     */
    public static Activity startGame(File dir, int appId, String unityGameId) throws IOException {
        System.setProperty("dh.adserver", AdServer.start(dir).url());
        Bundle metaData = new Bundle();
        metaData.putInt("dh_appId", appId);
        metaData.putString("unityad_gameId", unityGameId);
        metaData.putBoolean("dh_log", true);
        RuntimeEnvironment.getApplication().getApplicationInfo().metaData = metaData;
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Runs the main looper until no request of the plug-in is in flight and no answer is waiting.
     */
    public static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        do {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
            // Threads first: once none is left, all their answers are already on the looper.
        } while (System.currentTimeMillis() < end
                && (Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("dh-http"))
                || !shadowOf(Looper.getMainLooper()).isIdle()));
    }

    static DHAdPlayInfo info(String adUrl) {
        DHAdPlayInfo info = new DHAdPlayInfo();
        info.adUrl = adUrl;
        return info;
    }

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        File dir = new File(System.getProperty("adserver.dir", "stubs/adserver"));
        int appId = 0;
        for (String name : dir.list((d, n) -> n.matches("loadconfig_\\d+\\.aspx"))) {
            appId = Integer.parseInt(name.replaceAll("\\D", ""));
        }
        Activity activity = startGame(dir, appId, "1234567");

        DHAd2addh addh = DHAd2addh.getInstance();
        System.out.println("== DHAd2addh " + addh.sdkVersion() + ", app id " + appId);
        addh.init(activity, PRINT);
        settle();
        for (String pos : System.getProperty("positions", "1,2,3,1,2,3,1").split(",")) {
            System.out.println("-- position " + pos);
            addh.couldPlayAd(activity, pos, 1, PRINT);
            settle();
            addh.playAd(activity, pos, 1, PRINT);
            settle();
        }
        addh.onResume(activity);
        addh.onPause(activity);
        addh.onDestroy(activity);

        DHAd2unityad unity = DHAd2unityad.getInstance();
        System.out.println("== DHAd2unityad " + unity.sdkVersion());
        unity.init(activity, PRINT);
        unity.playAd(activity, info("{\"adId\":\"rewardedVideo\",\"type\":1}"), PRINT);
        unity.playAd(activity, info("{\"adId\":\"video\",\"type\":0}"), PRINT);
        unity.playAd(activity, info("{\"adId\":\"video\",\"type\":7}"), PRINT);

        DHAd2facebook facebook = DHAd2facebook.getInstance();
        System.out.println("== DHAd2facebook " + facebook.sdkVersion());
        facebook.init(activity, PRINT);
        facebook.isReady(activity, info("{\"adId\":\"fb_reward_1\"}"), PRINT);
        facebook.playAd(activity, info("{\"adId\":\"fb_reward_1\"}"), PRINT);
        facebook.isReady(activity, info("{}"), PRINT);
        settle();
    }
}
