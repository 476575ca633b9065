// Stand-in for the host game SDK's framework: getConf(context).DATA holds the game's settings,
// read from the application's <meta-data>.
package com.dh.framework;

import android.content.Context;
import android.os.Bundle;

public class DHFramework {

    private static final DHFramework instance = new DHFramework();

    public static DHFramework getInstance() {
        return instance;
    }

    public Conf getConf(Context context) {
        Bundle metaData = context.getApplicationInfo().metaData;
        return new Conf(metaData == null ? new Bundle() : metaData);
    }

    public static class Conf {
        public final Bundle DATA;

        Conf(Bundle data) {
            DATA = data;
        }
    }
}
