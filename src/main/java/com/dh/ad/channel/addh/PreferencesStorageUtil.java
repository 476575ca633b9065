/*
 * Static store, backed by a named SharedPreferences file, for the daily rotation of ad channels.
 * The day's config is a JSON array of objects with adChannel, priority and playCount. parseConfig
 * orders the channels by priority and picks the first one that has plays left as the used channel,
 * storing its count as the available times. changeAD advances to the next channel in that order,
 * and reduceOnceTime lowers the count and writes it back into today's copy of the config.
 * channelOrder and channelPlayCounts exist only in memory and are filled only by parseConfig, so
 * updataConfig has to run before changeAD.
 */
package com.dh.ad.channel.addh;

import android.content.Context;
import android.content.SharedPreferences;

import com.dh.framework.utils.DHSPUtils;
import com.dh.logsdk.log.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreferencesStorageUtil {
    private final static String CONFIG_NAME = "dh_addh_settings";
    private final static String CONFIG_DATA_KEY = "config_data";
    private final static String TODAY_DATA_KEY = "today_data";
    private final static String USED_AD_KEY = "used_ad";
    private final static String AVAILABLE_TIMES_KEY = "available_times";
    private final static String DATA_TIME_KEY = "data_time";

    /**
     * Cached from the first context passed in and reused for every later call.
     */
    private static SharedPreferences preferences = null;
    /**
     * Channel names sorted by ascending priority.
     */
    private static ArrayList<String> channelOrder;
    /**
     * Channel name to playCount, held as a decimal string.
     */
    private static Map<String, String> channelPlayCounts;

    private final static SharedPreferences getPreferences(Context context) {
        if (preferences == null) {
            preferences = DHSPUtils.getInstance(context).getSharedPreferences(CONFIG_NAME);
        }

        return preferences;
    }

    /**
     * Overwrites the remaining count directly, without updating today's stored config.
     */
    public static void setPlayTime(Context context, String times) {
        getPreferences(context).edit().putString(AVAILABLE_TIMES_KEY, times).commit();
    }

    /**
     * Example:
     * [{"adChannel":"a","priority":2,"playCount":0},{"adChannel":"b","priority":1,"playCount":3}]
     * gives order [b, a], and since b is the first with a positive count, "b" and "3" are stored.
     * A missing priority reads as 0, a negative one falls back to the array index, and a repeated
     * key replaces the earlier channel.
     */
    private static void parseConfig(Context context, String conf) {
        Map<Integer, String> _channels = new TreeMap<>();
        channelPlayCounts = new HashMap<>();

        try {
            JSONArray arr = new JSONArray(conf);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = arr.getJSONObject(i);
                String adChannel = obj.optString("adChannel");

                int k = i;
                if (obj.optInt("priority") >= 0) {
                    k = obj.optInt("priority");
                }

                _channels.put(k, adChannel);
                // The list is rebuilt from the whole TreeMap on every element, so only the last
                // rebuild counts. An empty array leaves channelOrder as it was, which is null on
                // first use.
                channelOrder = new ArrayList<>();
                for (Integer sortKey : _channels.keySet()) {
                    channelOrder.add(_channels.get(sortKey));

                }

                channelPlayCounts.put(adChannel, obj.optInt("playCount") + "");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


        if (channelOrder != null) {
            for (String channel : channelOrder) {
                // If no channel has a positive count, the stored used channel and available times
                // are left unchanged.
                int times = Integer.valueOf(channelPlayCounts.get(channel));
                Log.d(channel + ":" + times);
                if (times > 0) {

                    SharedPreferences.Editor editor = getPreferences(context).edit();
                    editor.putString(USED_AD_KEY, channel);
                    editor.putString(AVAILABLE_TIMES_KEY, channelPlayCounts.get(channel));
                    editor.commit();

                    break;
                }
            }
        }

        Log.d(String.valueOf(channelOrder));
        Log.d(channelPlayCounts.toString());
    }

    //更换广告
    public static void changeAD(Context context) {
        String used_ad = getPreferences(context).getString(USED_AD_KEY, "");

        String new_ad = "";
        // indexOf returns -1 for an unknown channel, which makes n 0. That case, like being at the
        // last channel, leaves new_ad empty, which marks the day as used up. Example: with order
        // [b, a] and b in use, n is 1, so a is chosen.
        int n = channelOrder.indexOf(used_ad) + 1;
        if (n > 0 && n < channelOrder.size()) {
            new_ad = channelOrder.get(n);
        } else {
            Log.d("当日广告播放完毕");
        }

        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString(USED_AD_KEY, new_ad);
        // The new channel's count comes from the last in-memory parse, not from the stored day
        // config.
        editor.putString(AVAILABLE_TIMES_KEY, channelPlayCounts.get(new_ad));
        editor.commit();
        logRemainingTimes(context);
    }

    /**
     * Not ready when no date is stored or today is later; an unparseable stored date compares
     * equal and counts as ready.
     */
    public static boolean todayAdConfigReady(Context context) {
        String lastTime = getPreferences(context).getString(DATA_TIME_KEY, "");
        if (lastTime.length() == 0 ||
                compareDates(today(), lastTime) == 1) {
            return false;
        } else {
            return true;
        }
    }

    //检测配置
    public static void updataConfig(Context context, String conf) {

        SharedPreferences.Editor editor = getPreferences(context).edit();
        if (!todayAdConfigReady(context)) {
            editor.putString(DATA_TIME_KEY, today());
            editor.putString(CONFIG_DATA_KEY, conf);
            editor.putString(TODAY_DATA_KEY, conf);
            editor.commit();

            parseConfig(context, conf);

            Log.d("更新当日广告配置");
        } else {
            Log.d("使用本地记录的广告配置");
            parseConfig(context, getPreferences(context).getString(TODAY_DATA_KEY, ""));
        }

        logRemainingTimes(context);
    }

    /**
     * Rebuilds today's array. Entries for the matching channel keep only adChannel, priority (as a
     * string) and the new playCount, while all other entries are copied unchanged. The same count
     * is also stored as the available times.
     */
    private static void updateChannelPlayCount(Context context, String adChannel, String available_count) {
        try {
            JSONArray arr = new JSONArray(getPreferences(context).getString(TODAY_DATA_KEY, ""));
            JSONArray new_arr = new JSONArray();
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = arr.getJSONObject(i);
                String _adChannel = obj.optString("adChannel");
                if (_adChannel.equals(adChannel)) {
                    JSONObject _obj = new JSONObject();
                    _obj.put("adChannel", _adChannel);
                    _obj.put("priority", obj.optString("priority"));
                    _obj.put("playCount", available_count);

                    new_arr.put(_obj);

                } else {
                    new_arr.put(obj);
                }
            }

            SharedPreferences.Editor editor = getPreferences(context).edit();
            Log.d("data:" + new_arr.toString());
            editor.putString(TODAY_DATA_KEY, new_arr.toString());
            editor.putString(AVAILABLE_TIMES_KEY, available_count);
            editor.commit();

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public static String getAdChannel(Context context) {
        return getPreferences(context).getString(USED_AD_KEY, "");
    }

    public static int getAvailableTimes(Context context) {
        String times = getPreferences(context).getString(AVAILABLE_TIMES_KEY, "5");

        // A missing key reads as "5" and an empty value as 0; any other value must be a decimal
        // integer.
        return times.length() > 0 ? Integer.valueOf(times) : 0;
    }

    public static void reduceOnceTime(Context context) {
        SharedPreferences sp = getPreferences(context);
        int r_times = Integer.valueOf(sp.getString(AVAILABLE_TIMES_KEY, "0"));
        // The count never goes below zero: 3 becomes 2, 1 becomes 0, and 0 stays 0.
        r_times = (r_times - 1) > 0 ? r_times - 1 : 0;

        String adChannel = sp.getString(USED_AD_KEY, "");
        updateChannelPlayCount(context, adChannel, r_times + "");
        Log.d("今日" + adChannel + "还可播放 : " + getAvailableTimes(context) + "次");
    }

    private static String today() {
        Date dt = new Date();
        // Formatted with the device's default time zone, so the date, and with it the daily reset,
        // follows local time.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(dt);
    }

    /**
     * Returns 1 if DATE1 is a later day, -1 if earlier, and 0 for the same day or when either
     * string fails to parse.
     */
    private static int compareDates(String DATE1, String DATE2) {

        int result = 0;
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date dt1 = df.parse(DATE1);
            Date dt2 = df.parse(DATE2);
            if (dt1.getTime() > dt2.getTime()) {
                result = 1;
            } else if (dt1.getTime() < dt2.getTime()) {
                result = -1;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return result;

    }

    private static void logRemainingTimes(Context context) {
        String time = getPreferences(context).getString(AVAILABLE_TIMES_KEY, "");
        // Logs only when a count is stored.
        if (!"".equals(time)) {
            Log.d(
                    getPreferences(context).getString(USED_AD_KEY, "") +
                            "今日可播放:" + time + " 次");

            Log.d("data_time:" + getPreferences(context).getString(DATA_TIME_KEY, ""));
        }
    }
}
