package com.lorsanex.lostnumbers.music;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;

import com.lorsanex.lostnumbers.activities.R;

/**
 * Background music and sound effects. The sound setting is kept in SharedPreferences, on by
 * default. A sound that can't be prepared is skipped, and the game goes on silently.
 */
public class MusicPlayer {

	private static final String PREFERENCES = "music";
	private static final String KEY_PLAY_MUSIC = "play_music";

	/** Volume in steps from 0 to 10 */
	public static int volumeCOunter = 10;

	/** Application context for the effects that are played without one */
	private static Context sContext;
	private static MediaPlayer sMusic;

	public MusicPlayer(Context context) {
		sContext = context.getApplicationContext();
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	public static boolean shouldPlayMusic(Context context) {
		return getPreferences(context).getBoolean(KEY_PLAY_MUSIC, true);
	}

	public static void setMusicPlay(Context context, boolean play) {
		getPreferences(context).edit().putBoolean(KEY_PLAY_MUSIC, play).apply();
	}

	public static boolean isMusicPlaying() {
		return sMusic != null && sMusic.isPlaying();
	}

	/** Starts, or goes on with, the looping background music. */
	public static void playMusic(Context context) {
		if (sMusic == null) {
			sMusic = MediaPlayer.create(context.getApplicationContext(), R.raw.background_music);
			if (sMusic == null) {
				return;
			}
			sMusic.setLooping(true);
		}
		updateVolume();
		sMusic.start();
	}

	public static void pauseMusic() {
		if (isMusicPlaying()) {
			sMusic.pause();
		}
	}

	public static void stopMusic() {
		if (sMusic != null) {
			sMusic.stop();
			sMusic.release();
			sMusic = null;
		}
	}

	/** Sets the music's volume from volumeCOunter. */
	public static void updateVolume() {
		if (sMusic != null) {
			sMusic.setVolume(volumeCOunter / 10.0f, volumeCOunter / 10.0f);
		}
	}

	public static void onClickMusic() {
		playEffect(sContext, R.raw.click);
	}

	public static void onObjFoundMusic() {
		playEffect(sContext, R.raw.object_found);
	}

	public static void playHintEnabledMusic(Context context) {
		playEffect(context, R.raw.hint_ready);
	}

	private static void playEffect(Context context, int soundId) {
		MediaPlayer effect = MediaPlayer.create(context, soundId);
		if (effect == null) {
			return;
		}
		effect.setVolume(volumeCOunter / 10.0f, volumeCOunter / 10.0f);
		effect.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer player) {
				player.release();
			}
		});
		effect.start();
	}
}
