package com.lorsanex.lostnumbers.data;

import com.lorsanex.lostnumbers.activities.R;

/**
 * Resources of each level and screen. Level n uses entry n-1 of the level tables.
 */
public class GameConstants {

	/** Scene of each level, 1024x768: the space that the level files give their corners in */
	public static final int[] SCENE_NAME1 = { R.drawable.scene_1, R.drawable.scene_2, R.drawable.scene_3,
			R.drawable.scene_4, R.drawable.scene_5, R.drawable.scene_6, R.drawable.scene_7, R.drawable.scene_8,
			R.drawable.scene_9, R.drawable.scene_10 };

	/** Hidden objects of each level, read by PixelParser */
	public static final int[] GENERAL_OBJECT_XML_NAME1 = { R.raw.level_1, R.raw.level_2, R.raw.level_3,
			R.raw.level_4, R.raw.level_5, R.raw.level_6, R.raw.level_7, R.raw.level_8, R.raw.level_9,
			R.raw.level_10 };

	/**
	 * 0 alert background (exit and time over), 1 level list, 2 game over, 3 credits background,
	 * 4 credits text, 5 and 6 instruction pages, 7 level complete
	 */
	public static final int[] OTHER_IMAGES_NAME1 = { R.drawable.alert_bg, R.drawable.levels_bg,
			R.drawable.game_over_bg, R.drawable.credits_bg, R.drawable.credits_text, R.drawable.instruction_1,
			R.drawable.instruction_2, R.drawable.level_complete_bg };

	/** Seconds each level adds to the 600 that every level gives */
	public static final int[] PUZZLE_BONUS = { 0, 0, 30, 30, 60, 60, 90, 90, 120, 120 };
}
