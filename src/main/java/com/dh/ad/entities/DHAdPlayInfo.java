package com.dh.ad.entities;

/**
 * One ad to play. adUrl is a JSON text holding the placement as "adId" (and, for Unity Ads,
 * "type": 1 for a rewarded ad, 0 for a plain one).
 */
public class DHAdPlayInfo {
    public String adUrl;
}
