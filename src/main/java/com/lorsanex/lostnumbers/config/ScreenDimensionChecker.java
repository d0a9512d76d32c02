package com.lorsanex.lostnumbers.config;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Matches the display to the nearest standard screen size. The size is an index into
 * STANDARD_SCREEN_SIZES, which the other config classes' tables follow.
 */
public class ScreenDimensionChecker {

	/** Standard landscape screens, phones to tablets: width, height in pixels */
	public static final int[][] STANDARD_SCREEN_SIZES = { { 480, 320 }, { 800, 480 }, { 854, 480 }, { 960, 540 },
			{ 1024, 600 }, { 1280, 720 }, { 1280, 800 }, { 1920, 1080 }, { 1920, 1200 }, { 2560, 1600 } };

	private static int matchingStandardScreenSize;

	public static void check(Activity activity) {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		// The game is played in landscape: the longer side is the width.
		int width = Math.max(metrics.widthPixels, metrics.heightPixels);
		int height = Math.min(metrics.widthPixels, metrics.heightPixels);
		int nearestDistance = Integer.MAX_VALUE;
		for (int size = 0; size < STANDARD_SCREEN_SIZES.length; size++) {
			int distance = Math.abs(width - STANDARD_SCREEN_SIZES[size][0])
					+ Math.abs(height - STANDARD_SCREEN_SIZES[size][1]);
			if (distance < nearestDistance) {
				nearestDistance = distance;
				matchingStandardScreenSize = size;
			}
		}
	}

	public static int getMatchingStandardScreenSize() {
		return matchingStandardScreenSize;
	}
}
