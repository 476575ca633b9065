// Stand-in for the Unity Ads SDK (an ad service, not rebuilt): the placement used when none is named.
package com.unity3d.services.ads.placement;

public class Placement {

    public static String getDefaultPlacement() {
        return "defaultPlacement";
    }
}
