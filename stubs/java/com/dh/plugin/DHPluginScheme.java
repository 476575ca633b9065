// Stand-in for the host game SDK's plug-in scheme; AdConfig's channel settings extend Advertise.
package com.dh.plugin;

public class DHPluginScheme {

    public static class Advertise {
    }
}
