// Stand-in for the host game SDK's preferences helper: the app's private preferences by name.
package com.dh.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class DHSPUtils {

    private final Context context;

    private DHSPUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public static DHSPUtils getInstance(Context context) {
        return new DHSPUtils(context);
    }

    public SharedPreferences getSharedPreferences(String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
