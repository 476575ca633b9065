package com.dh.ad;

import android.app.Activity;

import com.dh.ad.channel.addh.DHAd2addh;
import com.dh.ad.channel.addh.PreferencesStorageUtil;
import com.dh.ad.channel.facebook.DHAd2facebook;
import com.dh.ad.channel.unityad.DHAd2unityad;
import com.dh.callback.IDHSDKCallback;
import com.unity3d.ads.UnityAds;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the tests: a fresh plug-in (Robolectric keeps static state between tests), the game's
 * answers recorded as "type/code data", and a game on an ad server over data the test writes.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PluginTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    final List<String> results = new ArrayList<>();
    final IDHSDKCallback record = (type, code, data) -> results.add(type + "/" + code + " " + data);

    @Before
    public void freshPlugin() throws Exception {
        for (Class<?> provider : List.of(DHAd2addh.class, DHAd2facebook.class, DHAd2unityad.class)) {
            Constructor<?> constructor = provider.getDeclaredConstructor();
            constructor.setAccessible(true);
            field(provider, "instance").set(null, constructor.newInstance());
        }
        field(DHAd2unityad.class, "rewardPending").set(null, false);
        field(UnityAds.class, "initialized").set(null, false);
        field(PreferencesStorageUtil.class, "preferences").set(null, null);
    }

    static Field field(Class<?> owner, String name) throws NoSuchFieldException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * JSON written with ' for ".
     */
    static String json(String text) {
        return text.replace('\'', '"');
    }

    /**
     * A game with app id 7 whose ad server answers config (none when null) and placements.
     */
    Activity game(String config, String placements) throws Exception {
        File dir = tmp.newFolder();
        if (config != null) {
            Files.writeString(new File(dir, "loadconfig_7.aspx").toPath(), json(config));
        }
        Files.writeString(new File(dir, "placements.json").toPath(), json(placements));
        return AdExample.startGame(dir, 7, "game");
    }

    static long logs(String prefix) {
        return ShadowLog.getLogs().stream().filter(log -> log.msg.startsWith(prefix)).count();
    }
}
