/*
 * Checks the time over alert: a running game reaches it when its time runs out, and retry opens a
 * fresh game with all 15 objects and a working hint. Its menu button and the back key both start
 * the menu.
 */
package com.lorsanex.lostnumbers.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.KeyEvent;
import android.widget.ProgressBar;

import com.lorsanex.lostnumbers.data.GameData;
import com.lorsanex.lostnumbers.parser.DataSaveRetriveManager;

import org.junit.Test;

public class TimeOverAlertScreenTest extends GameTestBase {

	@Test
	public void timerReachingZeroOpensTheTimeOverAlert() throws Exception {
		// A saved game with one second left is resumed. Within 2.5 seconds the timer runs out, the
		// alert starts and the saved game is gone.
		saveGame(1);
		start(PlayingGameScreen.class);

		waitAndIdle(2500);
		assertStarted(TimeOverAlertScreen.class);
		assertFalse(DataSaveRetriveManager.shouldResumePreviousGame(app));
	}

	@Test
	public void retryStartsTheLevelAfresh() throws Exception {
		// The flag is set beforehand; after retry a tap in the new game still shows a hint.
		GameData.isHintButtonEnabled = true;
		tap(start(TimeOverAlertScreen.class).findViewById(R.id.retry_button));
		PlayingGameScreen game = startNext(PlayingGameScreen.class);
		assertEquals(15, listedObjects(game).size());
		waitAndIdle(100);
		// As in a game opened from the level list, the timer bar reads 599 shortly after the
		// start.
		assertEquals(599, ((ProgressBar) game.findViewById(R.id.progress_bar_for_timer)).getProgress());
		tap(game.findViewById(R.id.hint_button));
		assertEquals(1, marks(game, R.drawable.hint_image).size());
	}

	@Test
	public void menuAndBackGoToTheMenu() {
		tap(start(TimeOverAlertScreen.class).findViewById(R.id.dont_retry_button));
		assertStarted(MenuScreen.class);
		press(start(TimeOverAlertScreen.class), KeyEvent.KEYCODE_BACK);
		assertStarted(MenuScreen.class);
	}
}
