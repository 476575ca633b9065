// Stand-in for Facebook Audience Network (an ad service, not rebuilt): an ad, as its listener sees it.
package com.facebook.ads;

public interface Ad {
}
