/*
 * Plays level 1 through its taps and buttons and checks what the game screen shows. This covers
 * the list of objects left, the timer's progress, the tick, wrong-tap and hint marks on the scene,
 * the sliding status panel, and the save made on pause. Timing checks let the game's timer threads
 * run with real sleeps, then run what they posted on the main looper.
 */
package com.lorsanex.lostnumbers.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.lorsanex.lostnumbers.data.GameData;
import com.lorsanex.lostnumbers.parser.DataSaveRetriveManager;
import com.lorsanex.lostnumbers.parser.PixelParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class PlayingGameScreenTest extends GameTestBase {

	@Test
	public void levelObjectsAreListedAndATapFindsOne() throws Exception {
		PlayingGameScreen game = playLevel(1);
		List<PixelParser.Item> objects = levelObjects(1);
		List<String> names = new ArrayList<String>();
		for (PixelParser.Item item : objects) {
			names.add(item.lists.get("Name"));
		}
		assertEquals(new HashSet<String>(names), new HashSet<String>(listedObjects(game)));
		// The set comparison shows the listed names match the level file whatever their order, and
		// level 1 lists 15 of them.
		assertEquals(15, listedObjects(game).size());

		waitAndIdle(100);
		// Shortly after the start the timer bar reads 599, one step down, so the timer's first
		// update comes within 100 ms.
		assertEquals(599, ((ProgressBar) game.findViewById(R.id.progress_bar_for_timer)).getProgress());

		// Timer threads are counted before the find, so the check after the mark's runs can show
		// that its timer thread ended.
		int timers = timerThreads();
		tapObject(game, objects.get(0));
		waitAndIdle(300);
		assertEquals(14, listedObjects(game).size());
		assertFalse(listedObjects(game).contains(names.get(0)));
		assertEquals(1, marks(game, R.drawable.tick).size());
		// The found mark's timer stops after its sixth run, and the mark stays.
		waitAndIdle(1500);
		assertEquals(1, marks(game, R.drawable.tick).size());
		assertTrue(timerThreads() <= timers);
	}

	/**
	 * Counts live java.util.Timer threads, which are named Timer- followed by a number unless
	 * given a name.
	 */
	private static int timerThreads() {
		int count = 0;
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().startsWith("Timer-") && thread.isAlive()) {
				count++;
			}
		}
		return count;
	}

	@Test
	public void aTapOnNothingShowsAWrongMarkThatGoes() throws Exception {
		PlayingGameScreen game = playLevel(1);
		// Point 5,5 of the 1024x768 scene is expected to hit no object, so the list keeps all 15.
		tapScene(game, 5, 5);
		waitAndIdle(200);
		assertEquals(1, marks(game, R.drawable.wrong_tap).size());
		assertEquals(15, listedObjects(game).size());
		// After a further second the wrong mark must be gone.
		waitAndIdle(1000);
		assertEquals(0, marks(game, R.drawable.wrong_tap).size());
	}

	@Test
	public void hintMarksAnObjectThatItsTapFindsThenTheHintWaits() throws Exception {
		PlayingGameScreen game = playLevel(1);
		View hintButton = game.findViewById(R.id.hint_button);
		tap(hintButton);
		List<View> hints = marks(game, R.drawable.hint_image);
		assertEquals(1, hints.size());
		RelativeLayout.LayoutParams place = (RelativeLayout.LayoutParams) hints.get(0).getLayoutParams();
		View scene = ((RelativeLayout) game.findViewById(R.id.scene_container)).getChildAt(0);
		boolean onAnObject = false;
		for (PixelParser.Item item : levelObjects(1)) {
			// A hint sits on an object when its margins equal that object's first corner scaled
			// from 1024x768 to the scene's width and height, the same scaling tapScene uses for
			// taps.
			onAnObject |= place.leftMargin == (int) ((corner(item, "x1") / 1024.0f) * scene.getLayoutParams().width)
					&& place.topMargin == (int) ((corner(item, "y1") / 768.0f) * scene.getLayoutParams().height);
		}
		assertTrue(onAnObject);

		// Clicking the hint mark finds its object: the list drops to 14 and the mark is removed.
		hints.get(0).performClick();
		assertEquals(14, listedObjects(game).size());
		assertEquals(0, marks(game, R.drawable.hint_image).size());

		// A second tap right away adds no hint, as the hint must wait before it is ready again.
		tap(hintButton);
		assertEquals(0, marks(game, R.drawable.hint_image).size());
	}

	@Test
	public void hintIsReadyAgainWhenItsWaitEnds() throws Exception {
		// Restores a game whose hint wait has 59 left on its counter. 300 ms later the wait has
		// ended, so the enabled flag reads false and a tap shows a hint.
		GameData.isHintButtonEnabled = true;
		GameData.hintTimerRunning = true;
		GameData.hintTimeWhenPaused = 59;
		saveGame(300);
		PlayingGameScreen game = start(PlayingGameScreen.class);
		waitAndIdle(300);
		assertFalse(GameData.isHintButtonEnabled);
		tap(game.findViewById(R.id.hint_button));
		assertEquals(1, marks(game, R.drawable.hint_image).size());
	}

	@Test
	public void statusTabSlidesThePanelInAndOut() {
		PlayingGameScreen game = playLevel(1);
		View panel = game.findViewById(R.id.status_layout);
		View tab = game.findViewById(R.id.tap_for_status_bar);
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		// Once the slide settles the panel sits 48 below the bottom edge, and each tab tap moves
		// it to 0 and back.
		assertEquals(-48, ((RelativeLayout.LayoutParams) panel.getLayoutParams()).bottomMargin);

		tap(tab);
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals(0, ((RelativeLayout.LayoutParams) panel.getLayoutParams()).bottomMargin);

		tap(tab);
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals(-48, ((RelativeLayout.LayoutParams) panel.getLayoutParams()).bottomMargin);
	}

	@Test
	public void pauseSavesTheGameAndOpensTheExitAlert() {
		tap(playLevel(1).findViewById(R.id.pause_game_button));
		// Pausing writes the saved game before the exit alert starts.
		assertTrue(DataSaveRetriveManager.shouldResumePreviousGame(app));
		assertStarted(ExitGameAlertScreen.class);
	}
}
