/*
 * Tests DHAd2facebook's readiness and play answers through its public calls, and drives the
 * ADAdmob and ADFacebook wrappers directly. Each test checks the recorded "type/code data" results
 * in order.
 */
package com.dh.ad;

import static com.dh.ad.AdExample.info;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.dh.ad.channel.admob.ADAdmob;
import com.dh.ad.channel.facebook.ADFacebook;
import com.dh.ad.channel.facebook.DHAd2facebook;

import org.junit.Test;

import java.util.List;

public class DHAd2facebookTest extends PluginTest {

    @Test
    public void isReadyThenPlay() throws Exception {
        // No config is written; this provider needs only the adId in each play info.
        Activity activity = game(null, "{}");
        DHAd2facebook facebook = DHAd2facebook.getInstance();
        facebook.init(activity, record);

        facebook.isReady(activity, info(json("{'adId':'fb1'}")), record);
        facebook.playAd(activity, info(json("{'adId':'fb1'}")), record);
        // An adUrl without adId answers not ready for both isReady (type 25) and playAd (type 5).
        facebook.isReady(activity, info("{}"), record);
        facebook.playAd(activity, info("{}"), record);

        assertEquals(List.of("25/0 ad is ready", "5/0 facebook completed",
                "25/1 ad is not ready", "5/1 ad is not ready"), results);
    }

    @Test
    public void networksReportRewardsAndFailures() throws Exception {
        Activity activity = game(null, "{}");
        ADAdmob admob = new ADAdmob(activity);
        admob.initAD(activity);
        // The callback is set before the loads, so the failed load for the null placement reaches
        // the record.
        admob.setmCallback(record);
        admob.setPlacementId(null);
        admob.setPlacementId("a1");
        admob.playAd(record);
        ADFacebook facebook = new ADFacebook(activity, 2, "fb2");
        facebook.initAD(activity);
        facebook.playAd(record);
        // An empty placement id never loads, so its play reports a facebook error with code 1.
        facebook = new ADFacebook(activity, 3, "");
        facebook.initAD(activity);
        facebook.playAd(record);

        assertEquals(List.of("5/1 admob load failed:1", "5/0 admob rewarded", "5/0 facebook completed",
                "5/1 facebook error:Ad not loaded"), results);
    }
}
