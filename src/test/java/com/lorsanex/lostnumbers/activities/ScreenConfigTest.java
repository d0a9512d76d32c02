/*
 * Checks how the display is matched to a table of standard landscape sizes, which ad banner each
 * match chooses, and how the scene bitmap scales as it zooms. A menu screen is started before each
 * reading of the checker.
 */
package com.lorsanex.lostnumbers.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.AdSize;
import com.lorsanex.lostnumbers.config.GameConfig;
import com.lorsanex.lostnumbers.config.PortingConfigForAds;
import com.lorsanex.lostnumbers.config.ScreenDimensionChecker;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ScreenConfigTest extends GameTestBase {

	private static int[] matchedSize() {
		return ScreenDimensionChecker.STANDARD_SCREEN_SIZES[ScreenDimensionChecker.getMatchingStandardScreenSize()];
	}

	@Test
	public void displayIsMatchedToTheNearestStandardLandscapeSize() {
		start(MenuScreen.class);
		// Robolectric's default display matches the 480x320 entry, which takes the standard
		// banner.
		assertArrayEquals(new int[] { 480, 320 }, matchedSize());
		assertEquals(AdSize.BANNER, PortingConfigForAds.getBannerSizeForCurrentScreen(
				ScreenDimensionChecker.getMatchingStandardScreenSize(), app));

		// a tablet held upright still matches its landscape size
		RuntimeEnvironment.setQualifiers("w790dp-h1270dp-port");
		// A second menu is started under the new qualifiers before the match is read again.
		start(MenuScreen.class);
		assertArrayEquals(new int[] { 1280, 800 }, matchedSize());
		assertEquals(AdSize.LEADERBOARD, PortingConfigForAds.getBannerSizeForCurrentScreen(
				ScreenDimensionChecker.getMatchingStandardScreenSize(), app));
	}

	@Test
	public void sceneStartsLargerThanTheScreenAndZoomStaysWithinItsCounts() {
		start(MenuScreen.class);
		int size = ScreenDimensionChecker.getMatchingStandardScreenSize();
		CustomImageBitmap scene = new CustomImageBitmap(app, R.drawable.scene_1);
		scene.initialise();
		// Before any zoom the scaled scene is wider and taller than the matched screen size.
		assertTrue(scene.getCurrentScaledBitmapDimension().width > matchedSize()[0]);
		assertTrue(scene.getCurrentScaledBitmapDimension().heght > matchedSize()[1]);

		while (scene.isFurtherZoomInPossible()) {
			scene.zoomIn();
		}
		assertEquals(GameConfig.getMaxZoomCount(size), scene.getCurrentZoomCounter());
		// At the top count the width is 1024 plus the zoom factor for that count. Zooming back out
		// to the bottom count gives the plain 1024x768.
		assertEquals(1024 + GameConfig.getZoomFactor(size, GameConfig.getMaxZoomCount(size)),
				scene.getCurrentScaledBitmapDimension().width);

		while (scene.isFurtherZoomOutPossible()) {
			scene.zoomOut();
		}
		assertEquals(GameConfig.getMinZoomCount(size), scene.getCurrentZoomCounter());
		assertEquals(1024, scene.getCurrentScaledBitmapDimension().width);
		assertEquals(768, scene.getCurrentScaledBitmapDimension().heght);
	}
}
