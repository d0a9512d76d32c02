/*
 * Writes the in-progress game and the level progress with their save managers, clears the statics
 * with newRun, and reads them back to compare field by field. It also checks the raw level files.
 * The in-progress save is read only after shouldResumePreviousGame reports that it exists, and
 * deleting it makes that report false.
 */
package com.lorsanex.lostnumbers.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorsanex.lostnumbers.data.GameData;
import com.lorsanex.lostnumbers.parser.DataSaveRetriveManager;
import com.lorsanex.lostnumbers.parser.GameLevelDataSaveRetrieveManager;
import com.lorsanex.lostnumbers.parser.PixelParser;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/** Level files, the game in progress and the level progress, read back as a new run reads them. */
public class SavedDataTest extends GameTestBase {

	@Test
	public void everyLevelFileHoldsFifteenNumberedObjectsInTheScene() throws Exception {
		// Each of the 10 levels must hold 15 objects, with names that parse as integers and are
		// distinct, and every one of the four corners inside the 1024x768 scene.
		for (int level = 1; level <= 10; level++) {
			ArrayList<PixelParser.Item> objects = levelObjects(level);
			assertEquals(15, objects.size());
			Set<String> names = new HashSet<String>();
			for (PixelParser.Item item : objects) {
				// Parsing and re-printing each name makes two names such as 07 and 7 count as one,
				// so the distinct count of 15 holds for the numbers.
				names.add(String.valueOf(Integer.parseInt(item.lists.get("Name"))));
				for (int corner = 1; corner <= 4; corner++) {
					assertTrue(corner(item, "x" + corner) >= 0 && corner(item, "x" + corner) < 1024);
					assertTrue(corner(item, "y" + corner) >= 0 && corner(item, "y" + corner) < 768);
				}
			}
			assertEquals(15, names.size());
		}
	}

	@Test
	public void savedGameComesBackAndIsGoneOnceDeleted() throws Exception {
		DataSaveRetriveManager.isStatusDisplayed = true;
		// A partial save: three objects of level 2 left, one found position and a running hint
		// timer, so that non-default values of each field are checked.
		DataSaveRetriveManager.objectList = new ArrayList<PixelParser.Item>(levelObjects(2).subList(0, 3));
		DataSaveRetriveManager.positionList = new ArrayList<PlayingGameScreen.FoundObjectPosition>();
		DataSaveRetriveManager.positionList.add(new PlayingGameScreen.FoundObjectPosition(12.5f, 40f));
		GameData.gameTimeWhenPaused = 321;
		GameData.hintTimeWhenPaused = 20;
		GameData.isHintButtonEnabled = true;
		GameData.hintTimerRunning = true;
		new DataSaveRetriveManager().saveDataToFile(app);

		newRun();
		assertTrue(DataSaveRetriveManager.shouldResumePreviousGame(app));
		new DataSaveRetriveManager().retriveSavedDataFromFile(app);
		assertTrue(DataSaveRetriveManager.isStatusDisplayed);
		assertEquals(3, DataSaveRetriveManager.objectList.size());
		// The third object's whole attribute map must survive the round trip, not just its name.
		assertEquals(levelObjects(2).get(2).lists, DataSaveRetriveManager.objectList.get(2).lists);
		assertEquals(12.5f, DataSaveRetriveManager.positionList.get(0).points.get("X"));
		assertEquals(40f, DataSaveRetriveManager.positionList.get(0).points.get("Y"));
		assertEquals(321, GameData.gameTimeWhenPaused);
		assertEquals(20, GameData.hintTimeWhenPaused);
		assertTrue(GameData.isHintButtonEnabled);
		assertTrue(GameData.hintTimerRunning);

		DataSaveRetriveManager.deleteSavedFile(app);
		assertFalse(DataSaveRetriveManager.shouldResumePreviousGame(app));
	}

	@Test
	public void levelProgressComesBackAndMakesTheGameNotNew() {
		// Before any save, no level progress is reported.
		assertFalse(GameLevelDataSaveRetrieveManager.shouldRestoreGameLevelData(app));
		GameData.bestTimeTaken[2] = 77;
		new GameLevelDataSaveRetrieveManager().saveGameLevelDataToFile(app);

		newRun();
		assertTrue(GameLevelDataSaveRetrieveManager.shouldRestoreGameLevelData(app));
		new GameLevelDataSaveRetrieveManager().retrieveSavedGameLevelDataFromFile(app);
		assertEquals(77, GameData.bestTimeTaken[2]);
		// Only index 2 was changed, so index 3 keeps the default 600 that newRun fills in.
		assertEquals(600, GameData.bestTimeTaken[3]);
		// Reading the progress back also marks the menu's first time as over.
		assertFalse(MenuScreen.isFirstTime);
	}
}
