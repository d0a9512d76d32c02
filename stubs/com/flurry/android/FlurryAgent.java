// Stand-in for the Flurry Analytics agent (an analytics service, not rebuilt): sessions and events
// go to android.util.Log.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {

	private static final String TAG = "FlurryAgent";

	public static void init(Context context, String apiKey) {
		Log.d(TAG, "init " + apiKey);
	}

	public static void onStartSession(Context context) {
		Log.d(TAG, "session started in " + context.getClass().getSimpleName());
	}

	public static void onEndSession(Context context) {
		Log.d(TAG, "session ended in " + context.getClass().getSimpleName());
	}

	public static void logEvent(String eventId, boolean timed) {
		Log.d(TAG, (timed ? "timed event started: " : "event: ") + eventId);
	}

	public static void endTimedEvent(String eventId) {
		Log.d(TAG, "timed event ended: " + eventId);
	}
}
