// Stand-in for the host game SDK's JSON helper, on Gson.
package com.dh.framework.utils;

import com.google.gson.Gson;

public class DHJsonUtils {

    public static <T> T fromJson(String json, Class<T> type) {
        return new Gson().fromJson(json, type);
    }
}
