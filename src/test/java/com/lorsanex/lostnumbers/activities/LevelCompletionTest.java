/*
 * Plays whole levels by tapping every object, then lets the completion run. It checks the best
 * time recorded, the next level unlocked and saved, the alert's message and where its continue
 * button leads. A separate test checks the alert's back key.
 */
package com.lorsanex.lostnumbers.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.TextView;

import com.lorsanex.lostnumbers.data.GameData;
import com.lorsanex.lostnumbers.parser.GameLevelDataSaveRetrieveManager;

import org.junit.Test;

/** Odd levels reach the completion alert through the video ad, even ones through the full-screen ad. */
public class LevelCompletionTest extends GameTestBase {

	@Test
	public void lastObjectFoundKeepsTheTimeAndUnlocksTheNextLevel() throws Exception {
		// A best time of 120 seconds is set first, so the near-instant run has a worse time to
		// beat; afterwards it must be under 5.
		GameData.bestTimeTaken[0] = 120;
		completeLevel(playLevel(1), 1);
		GameCompletionAlertScreen alert = startNext(GameCompletionAlertScreen.class);
		assertTrue(GameData.bestTimeTaken[0] < 5);
		assertTrue(GameData.getIsGameLevelUnlocked(app, 2));
		assertTrue(GameLevelDataSaveRetrieveManager.shouldRestoreGameLevelData(app));
		String message = ((TextView) alert.findViewById(R.id.game_completion_message_textview)).getText().toString();
		// The time shows as hours, minutes and seconds, so a best time of 3 must appear as
		// 00:00:03.
		assertTrue(message, message.contains("00:00:0" + GameData.bestTimeTaken[0]));
		assertTrue(message, message.endsWith("Level 2 is unlocked now"));

		tap(alert.findViewById(R.id.continue_alert_button));
		assertStarted(GameLevelScreen.class);
	}

	@Test
	public void lastLevelLeadsToTheGameOverScreen() throws Exception {
		GameData.bestTimeTaken[0] = 120;
		// Level 10 is the last, so completing it sets gameCompleted and the message mentions no
		// unlock.
		completeLevel(playLevel(10), 10);
		GameCompletionAlertScreen alert = startNext(GameCompletionAlertScreen.class);
		assertTrue(GameData.gameCompleted);
		String message = ((TextView) alert.findViewById(R.id.game_completion_message_textview)).getText().toString();
		assertFalse(message, message.contains("unlocked"));

		tap(alert.findViewById(R.id.continue_alert_button));
		assertStarted(GameOverScreen.class);
	}

	@Test
	public void backOnTheAlertGoesToTheMenu() {
		press(start(GameCompletionAlertScreen.class), KeyEvent.KEYCODE_BACK);
		assertStarted(MenuScreen.class);
	}
}
