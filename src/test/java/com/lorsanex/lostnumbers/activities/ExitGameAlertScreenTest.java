/*
 * Checks the pause alert: resuming must bring a level back as it was left, and leaving must show a
 * menu that offers to resume.
 */
package com.lorsanex.lostnumbers.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.lorsanex.lostnumbers.data.GameData;
import com.lorsanex.lostnumbers.parser.PixelParser;

import org.junit.Test;

public class ExitGameAlertScreenTest extends GameTestBase {

	@Test
	public void resumeBringsBackTheMarksTheListAndTheTimeLeft() throws Exception {
		PlayingGameScreen game = playLevel(1);
		PixelParser.Item found = levelObjects(1).get(0);
		tapObject(game, found);
		tap(game.findViewById(R.id.pause_game_button));
		// Seconds left at the pause, kept to compare with the resumed timer.
		int timeLeft = GameData.gameTimeWhenPaused;
		ExitGameAlertScreen alert = startNext(ExitGameAlertScreen.class);

		newRun();
		tap(alert.findViewById(R.id.resume_button));
		PlayingGameScreen resumed = startNext(PlayingGameScreen.class);
		// After one object was found, 14 remain listed, the found name is gone and one tick marks
		// where it was found.
		assertEquals(14, listedObjects(resumed).size());
		assertFalse(listedObjects(resumed).contains(found.lists.get("Name")));
		assertEquals(1, marks(resumed, R.drawable.tick).size());
		waitAndIdle(100);
		int progress = ((ProgressBar) resumed.findViewById(R.id.progress_bar_for_timer)).getProgress();
		// The timer must go on from the saved time and have ticked by at most two seconds: with
		// 590 saved, 588 or 589 passes and 590 fails.
		assertTrue(progress + " of " + timeLeft, progress < timeLeft && progress >= timeLeft - 2);
	}

	@Test
	public void menuShowsTheMenuWithResume() {
		tap(playLevel(1).findViewById(R.id.pause_game_button));
		tap(startNext(ExitGameAlertScreen.class).findViewById(R.id.dont_resume_button));
		MenuScreen menu = startNext(MenuScreen.class);
		assertEquals(2, ((LinearLayout) menu.findViewById(R.id.stat_resume_button_layout)).getChildCount());
	}
}
