package com.lorsanex.lostnumbers.config;

/**
 * Zoom of the scene for each standard screen size.
 */
public class GameConfig {

	private static final int MIN_ZOOM_COUNT = 0;
	private static final int DEFAULT_ZOOM_COUNT = 1;
	private static final int MAX_ZOOM_COUNT = 3;

	/**
	 * Pixels each zoom step adds to the scene's 1024 width, per standard screen size. One step
	 * makes the scene larger than that screen both ways, so it scrolls.
	 */
	private static final int[] ZOOM_STEP = { 256, 256, 256, 256, 256, 512, 512, 1024, 1024, 1792 };

	public static int getDefaultZoomCount(int screenSize) {
		return DEFAULT_ZOOM_COUNT;
	}

	public static int getMinZoomCount(int screenSize) {
		return MIN_ZOOM_COUNT;
	}

	public static int getMaxZoomCount(int screenSize) {
		return MAX_ZOOM_COUNT;
	}

	/** @return the pixels added to the scene's width at this zoom count */
	public static int getZoomFactor(int screenSize, int zoomCount) {
		return ZOOM_STEP[screenSize] * zoomCount;
	}
}
