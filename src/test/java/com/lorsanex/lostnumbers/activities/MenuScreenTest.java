/*
 * Starts the menu screen afresh for each check and taps its controls. Each test asserts which
 * screen or link a control starts and what state it leaves behind, such as the saved game, the
 * music setting or the unlocked levels. Some controls depend on stored progress, so those tests
 * write a saved game or unlock a level before starting the menu.
 */
package com.lorsanex.lostnumbers.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.lorsanex.lostnumbers.data.GameData;
import com.lorsanex.lostnumbers.music.MusicPlayer;
import com.lorsanex.lostnumbers.parser.DataSaveRetriveManager;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

public class MenuScreenTest extends GameTestBase {

	@Test
	public void playDropsTheSavedGameAndOpensTheLevelList() throws Exception {
		// A saved game with 300 seconds left exists beforehand, so the assertions show that play
		// deletes it and that level 1 ends up unlocked.
		saveGame(300);
		MenuScreen menu = start(MenuScreen.class);
		tap(menu.findViewById(R.id.start_game_button));
		assertStarted(GameLevelScreen.class);
		assertFalse(DataSaveRetriveManager.shouldResumePreviousGame(app));
		assertTrue(GameData.getIsGameLevelUnlocked(app, 1));
	}

	@Test
	public void helpAndCreditsOpenTheirScreens() {
		tap(start(MenuScreen.class).findViewById(R.id.instruction_button));
		assertStarted(Instructions.class);
		tap(start(MenuScreen.class).findViewById(R.id.credit_button));
		assertStarted(CreditsScreen.class);
	}

	@Test
	public void soundButtonFlipsTheSettingAndItsDrawable() {
		View sound = start(MenuScreen.class).findViewById(R.id.sound_settings_button);
		tap(sound);
		assertFalse(MusicPlayer.shouldPlayMusic(app));
		assertEquals(R.drawable.sound_off, backgroundOf(sound));
		tap(sound);
		assertTrue(MusicPlayer.shouldPlayMusic(app));
		assertEquals(R.drawable.sound_on, backgroundOf(sound));
	}

	@Test
	public void moreShowsOnceLevel9IsUnlockedAndOpensTheWebLink() {
		// With the default progress the more button is gone. A second menu is started after
		// unlocking level 9 so its visibility reflects the new progress.
		assertEquals(View.GONE, start(MenuScreen.class).findViewById(R.id.btnMore).getVisibility());
		GameData.setGameLevelUnlocked(app, 9);
		View more = start(MenuScreen.class).findViewById(R.id.btnMore);
		assertEquals(View.VISIBLE, more.getVisibility());
		tap(more);
		Intent link = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertTrue(link.getDataString().startsWith("http"));
	}

	@Test
	public void resumeShowsWithASavedGameAndOpensIt() throws Exception {
		// Without a saved game the resume row holds one child. Saving adds the resume button as a
		// second child, at index 1, which is the one tapped.
		assertEquals(1, ((LinearLayout) start(MenuScreen.class).findViewById(R.id.stat_resume_button_layout)).getChildCount());
		saveGame(300);
		LinearLayout row = start(MenuScreen.class).findViewById(R.id.stat_resume_button_layout);
		assertEquals(2, row.getChildCount());
		tap(row.getChildAt(1));
		assertStarted(PlayingGameScreen.class);
	}

	@Test
	public void backExits() {
		MenuScreen menu = start(MenuScreen.class);
		press(menu, KeyEvent.KEYCODE_BACK);
		assertTrue(menu.isFinishing());
		// Back both finishes the menu and kills the app's own process, as Robolectric's process
		// shadow records.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void bannerSitsAtTheTopCentreUntilTheScreenGoes() {
		ActivityController<MenuScreen> controller = startScreen(MenuScreen.class, null);
		RelativeLayout layout = controller.get().findViewById(R.id.menu_parent_layout);
		// The banner is expected as the last child added to the menu's parent layout.
		View banner = layout.getChildAt(layout.getChildCount() - 1);
		assertTrue(banner instanceof AdView);
		int[] rules = ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules();
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_TOP]);
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_HORIZONTAL]);
		assertEquals(0, banner.getTop());
		controller.destroy();
		// Destroying the screen must detach the banner, so indexOfChild returns -1.
		assertEquals(-1, layout.indexOfChild(banner));
	}
}
