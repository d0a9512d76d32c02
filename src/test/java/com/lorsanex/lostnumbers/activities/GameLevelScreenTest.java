/*
 * Checks the level list: its buttons follow which levels are unlocked, and back leads to the menu.
 */
package com.lorsanex.lostnumbers.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;

import com.lorsanex.lostnumbers.data.GameData;

import org.junit.Test;

public class GameLevelScreenTest extends GameTestBase {

	@Test
	public void lockedLevelIsInertAndAnUnlockedOneStartsThatLevel() {
		GameData.setGameLevelUnlocked(app, 1);
		// Levels 1 and 3 are unlocked and level 2 is not, so a locked and an unlocked button can
		// be tested side by side.
		GameData.setGameLevelUnlocked(app, 3);
		GameLevelScreen levels = start(GameLevelScreen.class);
		View locked = levels.findViewById(R.id.level_2_button);
		assertEquals(R.drawable.level_2_lock, backgroundOf(locked));
		tap(locked);
		assertNull(shadowOf(app).getNextStartedActivity());

		View unlocked = levels.findViewById(R.id.level_3_button);
		assertEquals(R.drawable.level_3, backgroundOf(unlocked));
		tap(unlocked);
		assertStarted(PlayingGameScreen.class);
		// Tapping an unlocked level also stores it as the level being played.
		assertEquals(3, GameData.getGameLevel(app));
	}

	@Test
	public void backReturnsToTheMenu() {
		press(start(GameLevelScreen.class), KeyEvent.KEYCODE_BACK);
		assertStarted(MenuScreen.class);
	}
}
