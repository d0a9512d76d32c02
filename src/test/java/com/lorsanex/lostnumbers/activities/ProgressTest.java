/*
 * Completes level 1, then resets the statics as a new run does. It checks that tapping play on the
 * menu brings back the stored best time and the level 2 unlock, so that level 2 starts a game.
 */
package com.lorsanex.lostnumbers.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.lorsanex.lostnumbers.data.GameData;

import org.junit.Test;

public class ProgressTest extends GameTestBase {

	@Test
	public void unlocksAndBestTimesComeBackInANewRun() throws Exception {
		start(MenuScreen.class);
		completeLevel(playLevel(1), 1);
		int bestTime = GameData.bestTimeTaken[0];

		newRun();
		tap(start(MenuScreen.class).findViewById(R.id.start_game_button));
		assertEquals(bestTime, GameData.bestTimeTaken[0]);
		// 600 is the default each run fills in, so a stored time must differ from it.
		assertNotEquals(600, bestTime);
		GameLevelScreen levels = startNext(GameLevelScreen.class);
		tap(levels.findViewById(R.id.level_2_button));
		assertStarted(PlayingGameScreen.class);
		assertTrue(GameData.getIsGameLevelUnlocked(app, 2));
	}
}
