// Stand-in for the host game SDK's settings scheme, the base of AdConfig.
package com.dh.framework.config;

public class DHScheme {
}
