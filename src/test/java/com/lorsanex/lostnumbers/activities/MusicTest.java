/*
 * Checks the static MusicPlayer against the screens. The menu's music follows the screen's pause
 * and the lock and unlock broadcasts, and the sound setting outlives a new run. The splash volume
 * keys move a 0 to 10 counter that sets the music volume. Stopped music and finished sound effects
 * must reach the released state. Every MediaPlayer is recorded as it is created, and the looping
 * one is taken to be the music.
 */
package com.lorsanex.lostnumbers.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.KeyEvent;

import com.lorsanex.lostnumbers.music.MusicPlayer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

public class MusicTest extends GameTestBase {

	/** Every player the game creates, in order */
	private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();

	@Before
	public void giveTheSoundsMediaInfo() {
		// Gives every source a 2000 ms duration and no preparation delay, which the shadow players
		// need before they can play.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
	}

	private ShadowMediaPlayer music() {
		for (MediaPlayer player : players) {
			if (player.isLooping()) {
				return shadowOf(player);
			}
		}
		throw new AssertionError("no music player");
	}

	@Test
	public void menuMusicPausesWithTheScreenAndWaitsForTheUnlock() {
		ActivityController<MenuScreen> menu = startScreen(MenuScreen.class, null);
		assertTrue(MusicPlayer.isMusicPlaying());

		menu.pause();
		assertFalse(MusicPlayer.isMusicPlaying());
		// After the pause a screen-off broadcast is sent. The resumed menu must then stay silent
		// until ACTION_USER_PRESENT, the unlock, arrives.
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		ShadowLooper.idleMainLooper();
		menu.resume();
		assertFalse(MusicPlayer.isMusicPlaying());

		app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		ShadowLooper.idleMainLooper();
		assertTrue(MusicPlayer.isMusicPlaying());
	}

	@Test
	public void soundOffKeepsTheMenuSilentAcrossARestart() {
		tap(start(MenuScreen.class).findViewById(R.id.sound_settings_button));
		assertFalse(MusicPlayer.isMusicPlaying());
		// newRun resets the statics as a fresh launch would, so the silence here must come from
		// the stored setting.
		newRun();
		start(MenuScreen.class);
		assertFalse(MusicPlayer.isMusicPlaying());
	}

	@Test
	public void splashVolumeKeysStayWithin0To10AndSetTheMusicVolume() {
		MusicPlayer.playMusic(app);
		SplashScreen splash = start(SplashScreen.class);
		press(splash, KeyEvent.KEYCODE_VOLUME_UP);
		// The counter starts at its top of 10, so volume up leaves it there. One step down gives
		// 9, which sets the music to 9 / 10 = 0.9.
		assertEquals(10, MusicPlayer.volumeCOunter);
		press(splash, KeyEvent.KEYCODE_VOLUME_DOWN);
		assertEquals(9, MusicPlayer.volumeCOunter);
		assertEquals(0.9f, music().getLeftVolume(), 0.001f);

		MusicPlayer.volumeCOunter = 0;
		press(splash, KeyEvent.KEYCODE_VOLUME_DOWN);
		assertEquals(0, MusicPlayer.volumeCOunter);
	}

	@Test
	public void stopReleasesTheMusicAndPlayStartsItAgain() {
		MusicPlayer.playMusic(app);
		ShadowMediaPlayer first = music();
		MusicPlayer.stopMusic();
		assertFalse(MusicPlayer.isMusicPlaying());
		assertEquals(ShadowMediaPlayer.State.END, first.getState());
		// The list is cleared so that music() finds the new player rather than the released first
		// one.
		players.clear();
		MusicPlayer.playMusic(app);
		assertTrue(MusicPlayer.isMusicPlaying());
		assertEquals(ShadowMediaPlayer.State.STARTED, music().getState());
	}

	@Test
	public void effectsPlayAndReleaseThemselves() {
		MusicPlayer.onObjFoundMusic();
		ShadowMediaPlayer effect = shadowOf(players.get(0));
		assertEquals(ShadowMediaPlayer.State.STARTED, effect.getState());
		// Advancing the looper three seconds passes the effect's 2000 ms length, after which it
		// must have released itself.
		ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals(ShadowMediaPlayer.State.END, effect.getState());
	}
}
