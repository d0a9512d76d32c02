/*
 * Checks that the credits text scrolls on its own, ignores dragging, and that back leads to the
 * menu.
 */
package com.lorsanex.lostnumbers.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ScrollView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class CreditsScreenTest extends GameTestBase {

	@Test
	public void creditsScrollByThemselvesAndNotByTouch() throws Exception {
		ActivityController<CreditsScreen> controller = startScreen(CreditsScreen.class, null);
		ScrollView scroll = controller.get().findViewById(R.id.scroll_for_credit_text);
		waitAndIdle(1500);
		// After 1.5 s the scroll view must have moved away from the top without any touch.
		assertTrue(scroll.getScrollY() > 0);

		controller.pause();
		waitAndIdle(100);
		// With the screen paused, a 250-pixel upward drag must leave the offset as it was, so
		// neither the drag nor the automatic scrolling may move it.
		int scrolled = scroll.getScrollY();
		touch(scroll, MotionEvent.ACTION_DOWN, 100, 300);
		touch(scroll, MotionEvent.ACTION_MOVE, 100, 200);
		touch(scroll, MotionEvent.ACTION_MOVE, 100, 50);
		touch(scroll, MotionEvent.ACTION_UP, 100, 50);
		waitAndIdle(100);
		assertEquals(scrolled, scroll.getScrollY());
	}

	@Test
	public void backReturnsToTheMenu() {
		press(start(CreditsScreen.class), KeyEvent.KEYCODE_BACK);
		assertStarted(MenuScreen.class);
	}
}
