/*
 * Drives the level-1 game screen's scene scroller with synthetic touches. It checks that drags pan
 * by the finger's travel and stop at zero and at the scene's far edges, and that a tap offset by
 * the scroll removes one listed object.
 */
package com.lorsanex.lostnumbers.activities;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;

import com.lorsanex.lostnumbers.parser.PixelParser;

import org.junit.Test;

public class TwoDScrollTest extends GameTestBase {

	/**
	 * The midpoint move splits the travel into two steps; for example, 200,200 to 100,150 passes
	 * through 150,175.
	 */
	private static void drag(View scroller, int fromX, int fromY, int toX, int toY) {
		touch(scroller, MotionEvent.ACTION_DOWN, fromX, fromY);
		touch(scroller, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2);
		touch(scroller, MotionEvent.ACTION_MOVE, toX, toY);
		touch(scroller, MotionEvent.ACTION_UP, toX, toY);
	}

	@Test
	public void dragPansTheSceneWithinItsEdgesAndATapThenFindsTheRightPoint() throws Exception {
		PlayingGameScreen game = playLevel(1);
		TwoDScroll scroller = game.findViewById(R.id.scene_scroller);
		View scene = scroller.getChildAt(0);

		// The finger travels 100 left and 50 up, so the scroll moves from 0,0 to 100,50.
		drag(scroller, 200, 200, 100, 150);
		assertEquals(100, scroller.getScrollX());
		assertEquals(50, scroller.getScrollY());

		// This drag would scroll by -200,-200 to -100,-150, which the scroller clamps to 0,0.
		drag(scroller, 100, 100, 300, 300);
		assertEquals(0, scroller.getScrollX());
		assertEquals(0, scroller.getScrollY());

		drag(scroller, 300, 400, -3000, -3000);
		assertEquals(scene.getWidth() - scroller.getWidth(), scroller.getScrollX());
		assertEquals(scene.getHeight() - scroller.getHeight(), scroller.getScrollY());
		assertEquals(15, listedObjects(game).size());

		// The last object lies at the scene's bottom right: tap it where the pan shows it.
		PixelParser.Item item = levelObjects(1).get(14);
		View image = ((android.view.ViewGroup) scene).getChildAt(0);
		// The midpoint of corners 1 and 3 is scaled from 1024x768 level coordinates to the image's
		// size, then shifted by the scroll into scroller coordinates.
		int x = (int) (((corner(item, "x1") + corner(item, "x3")) / 2 / 1024.0f) * image.getWidth());
		int y = (int) (((corner(item, "y1") + corner(item, "y3")) / 2 / 768.0f) * image.getHeight());
		touch(scroller, MotionEvent.ACTION_DOWN, x - scroller.getScrollX(), y - scroller.getScrollY());
		touch(scroller, MotionEvent.ACTION_UP, x - scroller.getScrollX(), y - scroller.getScrollY());
		assertEquals(14, listedObjects(game).size());
	}
}
