/*
 * Constant holder for ad settings: two field-name keys, plus inner classes that hold, for the
 * channel selector and each named ad network, state codes and the framework-config keys under
 * which their ids are looked up.
 */
package com.dh.ad.config;

import com.dh.framework.config.DHScheme;
import com.dh.plugin.DHPluginScheme;

public class AdConfig extends DHScheme {

    public final static String AD_ID = "adId";
    public final static String TYPE = "type";

    public class AdChannelConfig extends DHPluginScheme.Advertise {
        public final static int DEFAULT = 0;
        public final static int NORMAL = 1;
        public final static int PRIORITY_HIGH = 2;
        public final static int PRIORITY_LOW = 3;

        /**
         * DHAd2addh.prepareAd reads this key from the framework config bundle, defaulting to "0",
         * and sends the value as the "channel" request parameter.
         */
        public final static String CHANNEL_KEY = "dh_adChannel";
    }

    public class UnityAdConfig {
        public final static int STATE_OFF = 0;
        public final static int STATE_ON = 1;

        public final static String GAME_ID_KEY = "unityad_gameId";

    }

    public class AvidlyConfig {
        public final static int STATE_OFF = 0;
        public final static int STATE_ON = 1;

        public final static String APP_ID_KEY = "avidly_appId";
    }

    public class SupersonicConfig {
        public final static int STATE_OFF = 0;
        public final static int STATE_ON = 1;
        public final static int STATE_EXTRA = 2;

        public final static String APP_KEY = "supersonic_appKey";

    }

    public class VungleConfig {
        public final static int STATE_OFF = 0;
        public final static int STATE_ON = 1;

        public final static String APP_ID_KEY = "vungle_appId";
    }
}
