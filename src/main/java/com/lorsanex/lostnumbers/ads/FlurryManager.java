package com.lorsanex.lostnumbers.ads;

import android.app.Activity;

import com.flurry.android.FlurryAgent;

/**
 * Times a screen's visit in analytics: the session and a timed event named by the tag.
 */
public class FlurryManager {

	public static void logTimedEventOnActivityStart(Activity activity, String tag) {
		FlurryAgent.onStartSession(activity);
		FlurryAgent.logEvent(tag, true);
	}

	public static void endTimedEventOnActivityStop(Activity activity, String tag) {
		FlurryAgent.endTimedEvent(tag);
		FlurryAgent.onEndSession(activity);
	}
}
