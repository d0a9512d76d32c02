/*
 * Tests GameData's tap hit test on a hand-built slanted quadrilateral, tapped in a 2048x1536 view
 * that is twice the 1024x768 level size. It also tests the level, unlock and bonus values kept for
 * the application. A hit returns the scaled corners and drops that item from pixelList, while a
 * miss leaves the list as it was.
 */
package com.lorsanex.lostnumbers.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lorsanex.lostnumbers.parser.PixelParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class GameDataTest {

	/** A slanted object, as the level files give them, at 100,100 of the 1024x768 scene */
	private static PixelParser.Item object(String name) {
		PixelParser.Item item = new PixelParser.Item();
		// The corners run top left, top right, bottom right, bottom left, and the top edge slopes
		// from 100,100 down to 164,108.
		String[][] corners = { { "Name", name }, { "x1", "100" }, { "y1", "100" }, { "x2", "164" }, { "y2", "108" },
				{ "x3", "164" }, { "y3", "172" }, { "x4", "100" }, { "y4", "164" } };
		for (String[] corner : corners) {
			item.lists.put(corner[0], corner[1]);
		}
		return item;
	}

	/** The scene shown at twice its size: the object's corners are 200,200 328,216 328,344 200,328 */
	private static GameData.Polygon tapAtTwiceTheSize(GameData data, int x, int y) {
		return data.varifyObjectFoundOrNot(x, y, 2048, 1536);
	}

	@Test
	public void tapInsideOnAnEdgeOrOnACornerFindsTheObject() {
		// The taps are one point inside, one on the right edge x=328 and one on the top-left
		// corner. Each tap gets fresh data because a hit empties the list.
		int[][] taps = { { 260, 270 }, { 328, 300 }, { 200, 200 } };
		for (int[] tap : taps) {
			GameData data = new GameData();
			data.pixelList = new ArrayList<PixelParser.Item>();
			data.pixelList.add(object("7"));
			assertNotNull(tap[0] + "," + tap[1], tapAtTwiceTheSize(data, tap[0], tap[1]));
			assertTrue(data.pixelList.isEmpty());
		}
	}

	@Test
	public void tapOutsideTheScaledObjectFindsNothing() {
		// At x=320 the scaled top edge lies at y=200+16*120/128=215, so y=203 is outside. Point
		// 150,150 lies left of the scaled left edge at x=200.
		GameData data = new GameData();
		data.pixelList = new ArrayList<PixelParser.Item>();
		data.pixelList.add(object("7"));
		// above the slanted top edge, though within the corners' box
		assertNull(tapAtTwiceTheSize(data, 320, 203));
		// inside the object at the scene's own size only
		assertNull(tapAtTwiceTheSize(data, 150, 150));
		assertEquals(1, data.pixelList.size());
	}

	@Test
	public void foundObjectComesBackAsItsScaledCornersAndOnlyItLeavesTheList() {
		GameData data = new GameData();
		data.pixelList = new ArrayList<PixelParser.Item>();
		data.pixelList.add(object("7"));
		PixelParser.Item far = object("8");
		far.lists.put("x1", "900");
		far.lists.put("x4", "900");
		far.lists.put("x2", "964");
		far.lists.put("x3", "964");
		// The far copy spans x 900 to 964 and sits ahead of object 7, so the tap at 300,300 must
		// pass it by and remove only object 7.
		data.pixelList.add(0, far);

		GameData.Polygon found = tapAtTwiceTheSize(data, 300, 300);
		int[][] scaled = { { 200, 200 }, { 328, 216 }, { 328, 344 }, { 200, 328 } };
		for (int i = 0; i < scaled.length; i++) {
			assertEquals(scaled[i][0], found.vertices[i].x);
			assertEquals(scaled[i][1], found.vertices[i].y);
		}
		assertEquals(1, data.pixelList.size());
		assertEquals("8", data.pixelList.get(0).lists.get("Name"));
	}

	@Test
	public void levelAndUnlocksAreKeptAndTheBonusFollowsTheLevel() {
		Context context = RuntimeEnvironment.getApplication();
		assertEquals(1, GameData.getGameLevel(context));
		GameData.setGameLevel(context, 4);
		GameData.setGameLevelUnlocked(context, 4);
		assertEquals(4, GameData.getGameLevel(context));
		assertTrue(GameData.getIsGameLevelUnlocked(context, 4));
		assertFalse(GameData.getIsGameLevelUnlocked(context, 5));
		// Level 4's bonus is index 3, one below the level.
		assertEquals(GameConstants.PUZZLE_BONUS[3], GameData.getPuzzleBonusForThisLevel(context));
	}
}
