// Stand-in for the AdColony video ad SDK (an ad service, not rebuilt): every configured zone is
// reported available.
package com.jirbo.adcolony;

import android.app.Activity;

public final class AdColony {

	private static String[] zoneIds = {};

	public static void configure(Activity activity, String clientOptions, String appId, String... zoneIds) {
		AdColony.zoneIds = zoneIds;
	}

	public static void addAdAvailabilityListener(AdColonyAdAvailabilityListener listener) {
		for (String zoneId : zoneIds) {
			listener.onAdColonyAdAvailabilityChange(true, zoneId);
		}
	}

	public static void pause() {
	}

	public static void resume(Activity activity) {
	}
}
