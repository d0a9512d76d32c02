package com.lorsanex.lostnumbers.config;

/**
 * Text sizes for each standard screen size.
 */
public class PortingConfig {

	/** Scale of the base text size, per standard screen size: tablets get larger text */
	private static final float[] TEXT_SCALE = { 1.0f, 1.0f, 1.0f, 1.0f, 1.3f, 1.0f, 1.3f, 1.0f, 1.3f, 1.5f };

	public static float getTextSize(int screenSize, float baseSize) {
		return baseSize * TEXT_SCALE[screenSize];
	}
}
