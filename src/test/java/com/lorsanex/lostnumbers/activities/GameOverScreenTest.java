/*
 * Checks that both ways out of the game over screen, its continue button and the back key, start
 * the level list screen.
 */
package com.lorsanex.lostnumbers.activities;

import android.view.KeyEvent;

import org.junit.Test;

public class GameOverScreenTest extends GameTestBase {

	@Test
	public void continueAndBackGoToTheLevelList() {
		tap(start(GameOverScreen.class).findViewById(R.id.continue_button_from_game_over));
		assertStarted(GameLevelScreen.class);
		press(start(GameOverScreen.class), KeyEvent.KEYCODE_BACK);
		assertStarted(GameLevelScreen.class);
	}
}
