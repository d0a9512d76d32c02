/*
 * Times the splash screen with real waits. The logo shows first, the second image replaces it
 * after about three seconds, and the menu starts a further two and a half seconds on. Back
 * finishes the splash, and no screen starts after it.
 */
package com.lorsanex.lostnumbers.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.ImageView;

import org.junit.Test;

public class SplashScreenTest extends GameTestBase {

	@Test
	public void showsLogoThenSecondImageThenOpensTheMenu() throws Exception {
		SplashScreen splash = start(SplashScreen.class);
		ImageView image = splash.findViewById(R.id.iv_splash_background);
		assertEquals(R.drawable.logo, shownImage(image));

		waitAndIdle(3000);
		assertEquals(R.drawable.splash2, shownImage(image));
		// No screen has started yet at the three-second point.
		assertNull(shadowOf(app).getNextStartedActivity());

		waitAndIdle(2500);
		assertStarted(MenuScreen.class);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void backClosesTheSplashAndStopsItsTimer() throws Exception {
		SplashScreen splash = start(SplashScreen.class);
		press(splash, KeyEvent.KEYCODE_BACK);
		assertTrue(splash.isFinishing());

		waitAndIdle(4500);
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
