/*
 * Singleton ad provider that plays rewarded ads through one of three networks (facebook, admob,
 * unityad), chosen by a daily channel rotation kept in PreferencesStorageUtil. init loads the
 * day's channel list from the config server, unless today's copy is already stored, then
 * prepareAllPositions asks the ad action endpoint for an ad id for positions 1 to 5.
 * handleAdResponse turns each answer into a per-position Facebook ad, or records the placement id
 * for a single shared Admob or Unity instance. couldPlayAd and playAd read the current channel and
 * its remaining play count; each started play lowers the count, and when it reaches zero the
 * rotation moves to the next channel and prepares positions again. mActivity and mCallback are
 * overwritten by every init, couldPlayAd and playAd call, and later asynchronous responses use
 * whichever values were set last.
 */
package com.dh.ad.channel.addh;

import android.app.Activity;
import android.os.Bundle;

import com.dh.ad.AdProvider;
import com.dh.ad.channel.admob.ADAdmob;
import com.dh.ad.channel.facebook.ADFacebook;
import com.dh.ad.channel.unityad.ADUnityad;
import com.dh.ad.config.AdConfig;
import com.dh.ad.entities.DHAdPlayInfo;
import com.dh.callback.IDHSDKCallback;
import com.dh.framework.DHFramework;
import com.dh.framework.callback.DHHttpCallBack;
import com.dh.framework.utils.DHDeviceUtils;
import com.dh.framework.utils.DHHttpUtils;
import com.dh.framework.utils.DHJsonUtils;
import com.dh.framework.utils.DHTextUtils;
import com.dh.logsdk.log.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DHAd2addh extends AdProvider {

    private DHAdPlayInfo playInfo;

    private static final String AD_ACTION_URL = "https://adserver.example/wbsrv/adactionNew.aspx";

    /**
     * The app id and ".aspx" are appended to this prefix, so app id 1001 gives
     * "...loadconfig_1001.aspx".
     */
    private static String CONFIG_URL_PREFIX = "https://adserver.example/config/loadconfig_";

    /**
     * Created eagerly; the private constructor makes getInstance the only way to obtain the
     * provider.
     */
    private static DHAd2addh instance = new DHAd2addh();

    /**
     * Replaced on each entry call; handleAdResponse creates network ads with this activity rather
     * than the one passed to prepareAd.
     */
    private Activity mActivity;
    private IDHSDKCallback mCallback;

    /**
     * One Facebook ad per position number; a newer response for the same position replaces the
     * entry.
     */
    private Map<Integer, ADFacebook> facebookAds;
    /**
     * A single instance serves every position; its placement id is set when it is first created,
     * and again in the not-ready branches of isAdReady and playAd.
     */
    private ADAdmob admobAd;
    private ADUnityad unityAd;

    /**
     * Position number to placement id, read when the shared Admob instance has to be
     * re-initialised for a requested position.
     */
    private Map<Integer, String> admobPlacements;
    private Map<Integer, String> unityPlacements;

    private DHAd2addh() {
        facebookAds = new HashMap<>();
        admobPlacements = new HashMap<>();
        unityPlacements = new HashMap<>();
    }

    public static DHAd2addh getInstance() {
        return instance;
    }

    @Override
    public void init(Activity activity, IDHSDKCallback callback) {
        this.mActivity = activity;
        this.mCallback = callback;
        // Reports the start with code 0 before the configuration is loaded, so the caller is told
        // before any network work begins.
        callback.onDHSDKResult(0, 0, "ad start init");

        int appId = DHFramework.getInstance().getConf(activity).DATA.getInt("dh_appId");

        String url = CONFIG_URL_PREFIX + appId + ".aspx";
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>(4);

        // On the first run of a day the channel list comes from the server; otherwise the stored
        // copy is reused. On the same day, updataConfig takes its branch that re-parses the stored
        // list, so the empty string passed at 114 is never written.
        if (!PreferencesStorageUtil.todayAdConfigReady(mActivity)) {
            DHHttpUtils.get(activity, url, params, new DHHttpCallBack<String>(activity) {
                @Override
                public void onSuccess(String str) {
                    super.onSuccess(str);
                    Log.d(str);
                    JSONObject jo = null;
                    try {
                        jo = new JSONObject(str);
                        // The channel list sits under "Global_001"; if the key is missing or the
                        // body is not JSON, the exception is caught and no position is prepared.
                        JSONArray arr = jo.getJSONArray("Global_001");
                        Log.d("获取成功:" + arr.toString());
                        // updataConfig stores and parses the list and selects the first channel
                        // that has plays left, which getAdChannel then returns.
                        PreferencesStorageUtil.updataConfig(mActivity, arr.toString());
                        String _channelId = PreferencesStorageUtil.getAdChannel(mActivity);
                        prepareAllPositions(activity, _channelId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    // On failure nothing is prepared and the previously stored channel state stays
                    // as it is.
                    Log.d("获取配置失败");
                }
            });
        } else {
            PreferencesStorageUtil.updataConfig(mActivity, "");
            String _channelId = PreferencesStorageUtil.getAdChannel(mActivity);
            prepareAllPositions(activity, _channelId);
        }

    }

    /**
     * An empty channel means the rotation has run out for the day, so no requests are sent.
     * Positions are fixed at 1 to 5.
     */
    private void prepareAllPositions(final Activity activity, final String adChannel) {
        if (!"".equals(adChannel)) {
            for (int i = 1; i <= 5; i++) {
                prepareAd(activity, i, adChannel);
            }
        }
    }

    /**
     * The lock covers only building and sending the request; the response is handled later in the
     * HTTP callback, outside the lock.
     */
    public synchronized void prepareAd(final Activity activity, final int pos, final String adchannel) {
        Bundle bundle = DHFramework.getInstance().getConf(activity).DATA;
        int appId = bundle.getInt("dh_appId");
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>(4);

        params.put("gameId", "" + appId);
        params.put("adchannel", "" + adchannel);

        // Falls back to "0" when the framework config has no channel entry.
        String channelId = bundle.getString(AdConfig.AdChannelConfig.CHANNEL_KEY, "0");
        params.put("channel", "" + channelId);

        boolean dh_eng = bundle.getBoolean("dh_eng");

        // Bundle.getBoolean returns false when the key is absent, so the device hash is sent
        // unless dh_eng is explicitly true.
        if(!dh_eng) {
            params.put("uid", DHDeviceUtils.getDeviceMD5(activity));
        }

        params.put("isIncentive", "1");
        params.put("pos", "" + pos);
        DHHttpUtils.get(activity, AD_ACTION_URL, params, new DHHttpCallBack<String>() {
            @Override
            public void onSuccess(String str) {
                super.onSuccess(str);
                Log.d("get ad channel success : " + str);
                handleAdResponse(str, pos, adchannel);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        });

    }

    /**
     * Expects JSON such as {"code":1,"data":...}; any other code means no ad id is configured for
     * this position. The "data" text becomes a DHAdPlayInfo, whose adUrl is itself JSON text
     * carrying "adId".
     */
    private void handleAdResponse(String str, final int pos, final String adchannel) {
        DHAdPlayInfo info = null;
        boolean empty = DHTextUtils.isEmpty(str);
        try {
            if (!empty) {
                JSONObject jobj = new JSONObject(str);
                int code = jobj.optInt("code");
                if (code == 1) {
                    String msg = jobj.optString("data");
                    info = DHJsonUtils.fromJson(msg, DHAdPlayInfo.class);
                } else {
                    Log.d(adchannel + "广告位" + pos +  "服务器未配置广告ID");
                }

                if (info != null) {
                    JSONObject ad = new JSONObject(info.adUrl);
                    final String placement_id = ad.optString("adId", "");

                    // An empty adId leaves the position unprepared.
                    if (placement_id.length() > 0) {

                        if (adchannel.equals("facebook")) {
                            ADFacebook adfacebook = new ADFacebook(mActivity, pos, placement_id);
                            adfacebook.initAD(mActivity);
                            facebookAds.put(pos, adfacebook);
                        } else if (adchannel.equals("admob")) {

                            // Only the first admob response to arrive creates the instance and
                            // sets its placement id; later positions are only recorded in
                            // admobPlacements.
                            if (admobAd == null) {
                                admobAd = new ADAdmob(mActivity);
                                admobAd.initAD(mActivity);
                                admobAd.setPlacementId(placement_id);
                            }

                            admobPlacements.put(pos, placement_id);

                        } else if (adchannel.equals("unityad")) {

                            if (unityAd == null) {
                                unityAd = new ADUnityad(mActivity);
                                unityAd.initAD(mActivity);
                                unityAd.setPlacementId(placement_id);
                            }

                            unityPlacements.put(pos, placement_id);

                        } else {
                            Log.e("无此广告类型:" + adchannel);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // JSON errors are only logged, so the position stays unprepared until the next prepare
            // round.
            Log.v(e.getLocalizedMessage());
        }


    }

    @Override
    public String sdkVersion() {
        return "0.1";
    }

    /**
     * Forwards to the most recently stored callback with result type 5; nothing is sent if no
     * callback has been stored yet.
     */
    public void callback(int code, String result) {
        if (mCallback != null) {
            mCallback.onDHSDKResult(5, code, result);
        }
    }

    @Override
    public void couldPlayAd(final Activity activity, String pos_id, final int adType, final IDHSDKCallback callback) {
        this.mActivity = activity;
        this.mCallback = callback;
        if (pos_id == null || pos_id.equals("")) {
            pos_id = "1";
        }
        String _channelId = PreferencesStorageUtil.getAdChannel(mActivity);
        Log.d("adChannel:" + _channelId);

        // getAvailableTimes returns 5 when no count has been stored yet.
        if (PreferencesStorageUtil.getAvailableTimes(activity) > 0) {
            if (isAdReady(pos_id)) {
                callback.onDHSDKResult(25, 0, "ad is ready");
            } else {
                callback.onDHSDKResult(25, 1, "ad is not ready");
            }
        } else {
            PreferencesStorageUtil.changeAD(mActivity);
        }
    }


    /**
     * For Facebook, readiness is that of the ad stored for the position. For admob and unityad it
     * is that of the shared instance, whatever the position; when not ready, the instance is
     * re-initialised with the placement id recorded for this position, which is null if none was
     * recorded.
     */
    private boolean isAdReady(String pos_id) {

        String _channelId = PreferencesStorageUtil.getAdChannel(mActivity);

        boolean ready = false;

        if (_channelId.equals("facebook")) {
            int pid = Integer.valueOf(pos_id);
            ADFacebook adfacebook = facebookAds.get(pid);
            if (adfacebook != null) {
                ready = adfacebook.isReady();
            }
        } else if (_channelId.equals("admob")) {
            int pid = Integer.valueOf(pos_id);
            String placement_id = admobPlacements.get(pid);
            if (admobAd == null) {
                admobAd = new ADAdmob(mActivity);
            }

            // The shared instance reports through the callback from the latest couldPlayAd call.
            admobAd.setmCallback(mCallback);

            if (admobAd.isReady()) {
                ready = admobAd.isReady();
            } else {
                admobAd.initAD(mActivity);
                admobAd.setPlacementId(placement_id);
            }

        } else if (_channelId.equals("unityad")) {
            int pid = Integer.valueOf(pos_id);
            String placement_id = unityPlacements.get(pid);
            if (unityAd == null) {
                unityAd = new ADUnityad(mActivity);
            }

            unityAd.setmCallback(mCallback);

            if (unityAd.isReady()) {
                ready = unityAd.isReady();
            } else {
                unityAd.initAD(mActivity);
                unityAd.setPlacementId(placement_id);
            }

        } else if ("".equals(_channelId)) {
            Log.d("当日广告播放完毕");
        } else {
            Log.d("无此广告渠道:" + _channelId);
        }

        return ready;
    }


    /**
     * Runs right after the network's playAd call returns, so the count drops when a play starts.
     * Example: with 1 play left, reduceOnceTime stores 0, so changeAD moves to the next channel
     * and its five positions are requested.
     */
    private void onPlayCompleted(Activity activity) {

        PreferencesStorageUtil.reduceOnceTime(activity);

        if (PreferencesStorageUtil.getAvailableTimes(activity) == 0) {
            PreferencesStorageUtil.changeAD(mActivity);
            String _channelId = PreferencesStorageUtil.getAdChannel(mActivity);
            prepareAllPositions(activity, _channelId);
        }
    }

    @Override
    public void playAd(final Activity activity, String pos_id, final int adType, final IDHSDKCallback callback) {
        this.mActivity = activity;
        this.mCallback = callback;

        if (pos_id == null || pos_id.equals("")) {
            pos_id = "1";
        }

        if (PreferencesStorageUtil.getAvailableTimes(activity) > 0) {
            String _channelId = PreferencesStorageUtil.getAdChannel(mActivity);

            Log.d("play:" + _channelId);

            if (_channelId.equals("facebook")) {
                int pid = Integer.valueOf(pos_id);
                ADFacebook adfacebook = facebookAds.get(pid);
                if (adfacebook != null && adfacebook.isReady()) {
                    // The count is lowered only on this successful branch, just after the play
                    // starts.
                    adfacebook.playAd(mCallback);
                    onPlayCompleted(activity);
                } else {
                    callback.onDHSDKResult(5, 1, "ad is not ready");
                    if (adfacebook != null) {
                        adfacebook.initAD(mActivity);
                    }
                }
            } else if (_channelId.equals("admob")) {

                int pid = Integer.valueOf(pos_id);
                String placement_id = admobPlacements.get(pid);
                if (admobAd == null) {
                    admobAd = new ADAdmob(mActivity);
                }

                if (admobAd.isReady()) {
                    admobAd.playAd(mCallback);
                    onPlayCompleted(activity);
                } else {
                    admobAd.initAD(mActivity);
                    admobAd.setPlacementId(placement_id);
                }
            } else if (_channelId.equals("unityad")) {
                int pid = Integer.valueOf(pos_id);
                String placement_id = unityPlacements.get(pid);
                if (unityAd == null) {
                    unityAd = new ADUnityad(mActivity);
                }

                if (unityAd.isReady()) {
                    unityAd.playAd(mCallback);
                    onPlayCompleted(activity);
                } else {
                    unityAd.initAD(mActivity);
                    unityAd.setPlacementId(placement_id);
                }

            } else if ("".equals(_channelId)) {
                Log.d("当日广告播放完毕");
            } else {
                Log.d("无此广告渠道:" + _channelId);
            }
        } else {
            PreferencesStorageUtil.changeAD(mActivity);
        }

    }

    /**
     * The play-info overload does nothing; the string-position playAd above is the one that plays
     * ads.
     */
    @Override
    public void playAd(Activity activity, DHAdPlayInfo info, IDHSDKCallback callback) {
    }

    /**
     * Lifecycle events are forwarded only to the Admob instance; the Facebook and Unity ads
     * receive none.
     */
    @Override
    public void onResume(Activity activity) {
        if (admobAd != null) {
            admobAd.onResume(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (admobAd != null) {
            admobAd.onPause(activity);
        }
    }


    @Override
    public void onDestroy(Activity activity) {
        if (admobAd != null) {
            // Passes the stored mActivity, not the activity given to onDestroy.
            admobAd.onDestroy(mActivity);
        }
    }

}
