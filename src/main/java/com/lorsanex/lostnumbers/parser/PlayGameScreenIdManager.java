/*
 * Stores and reads one screen id in private preferences, so the play screen's current screen is
 * kept between runs. When nothing is stored, the play screen id itself is returned.
 */
package com.lorsanex.lostnumbers.parser;

import android.content.Context;

import com.lorsanex.lostnumbers.activities.ActivityConstants;

/**
 * Keeps which screen the play screen stands on, one of ActivityConstants' SCREEN_ID values.
 */
public class PlayGameScreenIdManager {

	private static final String PREFERENCES = "play_game_screen";
	private static final String KEY_SCREEN_ID = "screen_id";

	public static int getScreenId(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getInt(KEY_SCREEN_ID,
				ActivityConstants.SCREEN_ID_PLAY_GAME);
	}

	public static void setScreenId(Context context, int screenId) {
		// apply() writes to disk later, but a getScreenId call right after it already sees the new
		// id.
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putInt(KEY_SCREEN_ID, screenId).apply();
	}
}
