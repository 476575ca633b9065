package com.dh.ad;

import static com.dh.ad.AdExample.settle;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.dh.ad.channel.addh.DHAd2addh;
import com.dh.ad.channel.addh.PreferencesStorageUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.util.List;
import java.util.stream.Collectors;

public class DHAd2addhTest extends PluginTest {

    /**
     * Admob's playCount of 0 leaves it out, so facebook, with 2 plays, is the first channel the
     * tests expect, and unityad, with 1 play, comes after it.
     */
    static final String CONFIG = "{'Global_001':[{'adChannel':'admob','priority':0,'playCount':0},"
            + "{'adChannel':'facebook','priority':1,'playCount':2},{'adChannel':'unityad','priority':2,'playCount':1}]}";
    static final String PLACEMENTS = "{'facebook':{'1':'fb1','5':'fb5'},'unityad':{'2':'u2'}}";

    DHAd2addh addh = DHAd2addh.getInstance();

    /**
     * settle is needed because init answers only after the server's replies reach the main looper.
     */
    Activity started(String config, String placements) throws Exception {
        Activity activity = game(config, placements);
        addh.init(activity, record);
        settle();
        return activity;
    }

    @Test
    public void initFetchesConfigAndPreparesPositions() throws Exception {
        Activity activity = started(CONFIG, PLACEMENTS);

        assertEquals("0/0 ad start init", results.get(0));
        assertEquals("facebook", PreferencesStorageUtil.getAdChannel(activity));
        assertEquals(2, PreferencesStorageUtil.getAvailableTimes(activity));
        assertEquals(5, logs("get ad channel success"));
    }

    @Test
    public void couldPlayAdAnswersByPlacement() throws Exception {
        Activity activity = started(CONFIG, PLACEMENTS);
        results.clear();

        addh.couldPlayAd(activity, "1", 1, record);
        addh.couldPlayAd(activity, "3", 1, record);

        // Position 1 has a facebook placement and is ready; position 3 has none and is not.
        assertEquals(List.of("25/0 ad is ready", "25/1 ad is not ready"), results);
    }

    @Test
    public void playsCountDownThenTheNextChannelTakesOver() throws Exception {
        Activity activity = started(CONFIG, PLACEMENTS);
        results.clear();

        addh.playAd(activity, "1", 1, record);
        assertEquals(List.of("5/0 facebook completed"), results);
        // One play counts facebook down from 2 to 1.
        assertEquals(1, PreferencesStorageUtil.getAvailableTimes(activity));

        // This uses the last facebook play, so the rotation moves to unityad. settle waits for
        // unityad's placement lookups before the channel is checked.
        addh.playAd(activity, "5", 1, record);
        settle();
        assertEquals("unityad", PreferencesStorageUtil.getAdChannel(activity));
        assertEquals(1, PreferencesStorageUtil.getAvailableTimes(activity));
        addh.couldPlayAd(activity, "2", 1, record);
        // Index 2 is the third result: one from each play, then this answer. Position 2 has
        // unityad placement u2.
        assertEquals("25/0 ad is ready", results.get(2));
    }

    @Test
    public void lifecycleReachesAdmob() throws Exception {
        // A single admob channel with one play and placement a1, so the lifecycle calls reach
        // ADAdmob.
        Activity activity = started("{'Global_001':[{'adChannel':'admob','playCount':1}]}", "{'admob':{'1':'a1'}}");

        addh.onPause(activity);
        addh.onResume(activity);
        addh.onDestroy(activity);

        assertEquals(List.of("pause", "resume", "destroy"), ShadowLog.getLogsForTag("AdMob").stream()
                .map(log -> log.msg).collect(Collectors.toList()));
    }

    @Test
    public void aBadOrMissingConfigPreparesNothing() throws Exception {
        Activity activity = started("{'other':[]}", PLACEMENTS);
        // The first start has no Global_001 list and the second gets a 404 for the config. The
        // failure message is expected once across both starts, and neither start prepares a
        // position.
        started(null, PLACEMENTS);

        assertEquals(1, logs("获取配置失败"));
        assertEquals(0, logs("get ad channel success"));
        assertEquals("", PreferencesStorageUtil.getAdChannel(activity));
    }

    @Test
    public void couldPlayAdRules() throws Exception {
        Activity activity = started("{'Global_001':[{'adChannel':'facebook','playCount':1},"
                + "{'adChannel':'other','priority':1,'playCount':1}]}", PLACEMENTS);
        results.clear();
        // Null and empty positions are both answered as ready.
        addh.couldPlayAd(activity, null, 1, record);
        addh.couldPlayAd(activity, "", 1, record);
        assertEquals(List.of("25/0 ad is ready", "25/0 ad is ready"), results);

        // Calls the private handleAdResponse(response, pos, channel) directly. A code of 2 for
        // position 3 and an empty adId for position 4 are each expected to prepare nothing:
        // position 3 stays not ready and no facebook ad logs for position 4.
        Method handle = DHAd2addh.class.getDeclaredMethod("handleAdResponse", String.class, int.class, String.class);
        handle.setAccessible(true);
        String data = new JSONObject().put("adUrl", json("{'adId':'fb3'}")).toString();
        handle.invoke(addh, new JSONObject().put("code", 2).put("data", data).toString(), 3, "facebook");
        data = new JSONObject().put("adUrl", json("{'adId':''}")).toString();
        handle.invoke(addh, new JSONObject().put("code", 1).put("data", data).toString(), 4, "facebook");
        addh.couldPlayAd(activity, "3", 1, record);
        assertEquals("25/1 ad is not ready", results.get(2));
        assertEquals(0, logs("facebook pos 4"));

        // A play time of "0" uses up facebook's plays. The next couldPlayAd moves the rotation to
        // "other" and sends no answer, so the list stays at three.
        PreferencesStorageUtil.setPlayTime(activity, "0");
        addh.couldPlayAd(activity, "1", 1, record);
        assertEquals(3, results.size());
        assertEquals("other", PreferencesStorageUtil.getAdChannel(activity));

        addh.couldPlayAd(activity, "1", 1, record);
        // "other" has no placements, so position 1 is now not ready.
        assertEquals("25/1 ad is not ready", results.get(3));
    }
}
