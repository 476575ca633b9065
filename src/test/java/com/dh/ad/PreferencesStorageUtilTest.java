/*
 * Tests PreferencesStorageUtil's channel rotation kept in the app's shared preferences.
 * updataConfig orders channels by priority and stores the first one with plays left, changeAD
 * moves on to the next, and a config stays in place for the day it was stored. storedOnEarlierDay
 * backdates that day so a new config is taken.
 */
package com.dh.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.dh.ad.channel.addh.PreferencesStorageUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PreferencesStorageUtilTest extends PluginTest {

    Context context = RuntimeEnvironment.getApplication();

    void storedOnEarlierDay() {
        // Overwrites the stored day in dh_addh_settings, so the stored config counts as from an
        // earlier day.
        context.getSharedPreferences("dh_addh_settings", Context.MODE_PRIVATE).edit()
                .putString("data_time", "2000-01-01").commit();
    }

    @Test
    public void channelsFollowPriorityThenChangeToTheNext() {
        // b's missing priority is 0; c's negative one falls back to its index 2, where d replaces it.
        PreferencesStorageUtil.updataConfig(context, json("[{'adChannel':'a','priority':5,'playCount':1},"
                + "{'adChannel':'b','playCount':3},{'adChannel':'c','priority':-1,'playCount':1},"
                + "{'adChannel':'d','priority':2,'playCount':4}]"));
        assertEquals("b", PreferencesStorageUtil.getAdChannel(context));
        assertEquals(3, PreferencesStorageUtil.getAvailableTimes(context));

        // In priority order: b (0), d (2), a (5). Each changeAD takes the next one and its
        // playCount.
        PreferencesStorageUtil.changeAD(context);
        assertEquals("d", PreferencesStorageUtil.getAdChannel(context));
        assertEquals(4, PreferencesStorageUtil.getAvailableTimes(context));
        PreferencesStorageUtil.changeAD(context);
        assertEquals("a", PreferencesStorageUtil.getAdChannel(context));
        PreferencesStorageUtil.changeAD(context);
        // Once every channel has been used, the stored channel is empty.
        assertEquals("", PreferencesStorageUtil.getAdChannel(context));
    }

    @Test
    public void todaysConfigIsReusedAndAnEarlierDaysReplaced() {
        // x has no plays, so y is stored; a second config on the same day is ignored.
        PreferencesStorageUtil.updataConfig(context, json("[{'adChannel':'x','playCount':0},{'adChannel':'y','playCount':1}]"));
        assertEquals("y", PreferencesStorageUtil.getAdChannel(context));
        PreferencesStorageUtil.updataConfig(context, json("[{'adChannel':'z','playCount':1}]"));
        assertEquals("y", PreferencesStorageUtil.getAdChannel(context));

        storedOnEarlierDay();
        assertFalse(PreferencesStorageUtil.todayAdConfigReady(context));
        // After backdating, the day's config is not ready and z replaces y.
        PreferencesStorageUtil.updataConfig(context, json("[{'adChannel':'z','playCount':1}]"));
        assertEquals("z", PreferencesStorageUtil.getAdChannel(context));

        storedOnEarlierDay();
        // A config whose only channel has no plays leaves z in place even on a new day.
        PreferencesStorageUtil.updataConfig(context, json("[{'adChannel':'w','playCount':0}]"));
        assertEquals("z", PreferencesStorageUtil.getAdChannel(context));
    }

    @Test
    public void playCountsFloorAtZero() {
        // With nothing stored the count reads 5; a play time of "" reads as 0.
        assertEquals(5, PreferencesStorageUtil.getAvailableTimes(context));
        PreferencesStorageUtil.setPlayTime(context, "");
        assertEquals(0, PreferencesStorageUtil.getAvailableTimes(context));

        PreferencesStorageUtil.updataConfig(context, json("[{'adChannel':'x','playCount':1}]"));
        PreferencesStorageUtil.reduceOnceTime(context);
        // Two reductions from 1 stop at 0, not at -1.
        PreferencesStorageUtil.reduceOnceTime(context);
        assertEquals(0, PreferencesStorageUtil.getAvailableTimes(context));
    }
}
