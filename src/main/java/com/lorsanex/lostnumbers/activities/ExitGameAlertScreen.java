/*
 * Shows a full-screen pause alert over the game, with a resume button, a menu button and a decoded
 * background image. onCreate registers a ScreenReceiver for screen-on, screen-off and user-present
 * broadcasts, builds the views and loads the bitmap. onDestroy unregisters the receiver and
 * recycles the bitmap. Button touches and the back key all end in closeAlert, which picks the next
 * activity and finishes this one. The lifecycle methods and the receiver use the static
 * GameData.isOtherScreenLocked flag together with the local gamePaused flag to decide when
 * background music is paused or restarted.
 */
package com.lorsanex.lostnumbers.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsanex.lostnumbers.config.PortingConfig;
import com.lorsanex.lostnumbers.config.ScreenDimensionChecker;
import com.lorsanex.lostnumbers.data.GameConstants;
import com.lorsanex.lostnumbers.data.GameData;
import com.lorsanex.lostnumbers.music.MusicPlayer;
import com.lorsanex.lostnumbers.parser.DataSaveRetriveManager;
import com.lorsanex.lostnumbers.parser.PlayGameScreenIdManager;
import com.google.android.gms.ads.AdView;

public class ExitGameAlertScreen extends Activity implements
		View.OnTouchListener {

	private ImageView mImageViewExitAlertScreen;

	private RelativeLayout mRelativeLayoutLoadingMsg;
	private Bitmap mBitmapExitAlertScreen;

	private LinearLayout backgroundLayout;
	private TextView exitAlertTextView;
	private Button resumeButton;
	private Button toMenuButton;

	private AdView adView;

	/**
	 * Set in onPause and cleared in onResume. resumeMusic refuses to start music while it is true,
	 * so a user-present broadcast that arrives while this activity is in the background does not
	 * restart playback.
	 */
	private Boolean gamePaused = false;

	private BroadcastReceiver mReceiver;

	@Override
	public void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		// setting up listener to check screen on off action
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		mReceiver = new ScreenReceiver();
		// The receiver is registered here and unregistered in onDestroy, so it lives exactly as
		// long as this activity instance.
		registerReceiver(mReceiver, filter);
		// The window flags and the no-title feature are set before setContentView, because
		// requestWindowFeature must be called before any content is added.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.exit_game_alert_screen);

		ScreenDimensionChecker.check(this);

		backgroundLayout = (LinearLayout) findViewById(R.id.exit_game_alert_screen_bg);

		exitAlertTextView = (TextView) findViewById(R.id.exit_alert_text);

		mRelativeLayoutLoadingMsg = (RelativeLayout) findViewById(R.id.rl_loading_layout);

		mImageViewExitAlertScreen = (ImageView) findViewById(R.id.iv_exit_alert_screen_image);

		resumeButton = (Button) findViewById(R.id.resume_button);

		toMenuButton = (Button) findViewById(R.id.dont_resume_button);

		resumeButton.setText(R.string.resume_button_text);

		resumeButton.setOnTouchListener(this);
		toMenuButton.setOnTouchListener(this);

		toMenuButton.setText(R.string.menu_button_text);

		exitAlertTextView.setText(R.string.exit_alert_text);

		exitAlertTextView.setTextColor(Color.rgb(255, 159, 0));

		// The text size is scaled from a base of 20 for the standard screen size matched by
		// ScreenDimensionChecker, after check(this) has run.
		exitAlertTextView.setTextSize(PortingConfig.getTextSize(
				ScreenDimensionChecker.getMatchingStandardScreenSize(),
				20));

		initBitmap();
	}

	/**
	 * Decodes entry 0 of GameConstants.OTHER_IMAGES_NAME1 as the background. On OutOfMemoryError
	 * the field is left null and the image view keeps what the layout gave it, so the alert still
	 * opens.
	 */
	private void initBitmap() {
		try {
			mBitmapExitAlertScreen = BitmapFactory.decodeResource(
					getResources(),
					GameConstants.OTHER_IMAGES_NAME1[0]);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			mBitmapExitAlertScreen = null;
		}
		if (mBitmapExitAlertScreen != null && !mBitmapExitAlertScreen.isRecycled()) {
			mImageViewExitAlertScreen.setImageBitmap(mBitmapExitAlertScreen);
		}

	}

	// ********recycling memory*******//
	private void recycleBitmap() {
		// **************/// showing loading top layer******/////////
		mRelativeLayoutLoadingMsg.setVisibility(View.VISIBLE);

		// The view is cleared before recycle so it never tries to draw a recycled bitmap. Because
		// the field is nulled afterwards, a second call skips the recycle step.
		if (mImageViewExitAlertScreen != null) {
			// for calling onDraw() function;
			mImageViewExitAlertScreen.setImageBitmap(null);
		}

		if (mBitmapExitAlertScreen != null
				&& !mBitmapExitAlertScreen.isRecycled()) {
			mBitmapExitAlertScreen.recycle();
			mBitmapExitAlertScreen = null;
		}
	}

	/**
	 * Handles only the two buttons. ACTION_DOWN swaps in the tapped drawable. ACTION_UP restores
	 * the normal drawable and closes the alert, resuming for one button and going to the menu for
	 * the other. Returning true consumes every event, so the buttons' own click handling never
	 * runs.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int actionId = event.getAction();
		switch (v.getId()) {
		case R.id.resume_button:
		case R.id.dont_resume_button:
			switch (actionId) {
			case MotionEvent.ACTION_DOWN:
				switch (v.getId()) {
				case R.id.resume_button:
				case R.id.dont_resume_button:
					v.setBackgroundDrawable(ActivityConstants
							.getDrawableForTouchGuesture(ExitGameAlertScreen.this,
									R.drawable.button_medium_tap));
					break;
				}// inner switch case ends

				break;
			case MotionEvent.ACTION_UP:
				switch (v.getId()) {
				case R.id.resume_button:
					resumeButton
							.setBackgroundDrawable(getResources().getDrawable(
									R.drawable.button_medium));
					closeAlert(true);

					break;
				case R.id.dont_resume_button:
					toMenuButton
							.setBackgroundDrawable(getResources().getDrawable(
									R.drawable.button_medium));
					closeAlert(false);
					break;
				}// inner switch case ends

				break;
			}// first switch for outer detecting action end

			break;
		}// first switch case ends

		return true;
	}

	/**
	 * With withResume true, a PlayingGameScreen intent is built only when DataSaveRetriveManager
	 * reports a game to resume. In that case the play screen id is stored and the lock and pause
	 * flags are cleared first. If there is nothing to resume, resultView stays null and the alert
	 * simply stays open. With false, the menu is the target.
	 */
	private void closeAlert(boolean withResume) {
		Intent resultView = null;

		if (withResume == true) {

			if (DataSaveRetriveManager
					.shouldResumePreviousGame(ExitGameAlertScreen.this)) {

				PlayGameScreenIdManager.setScreenId(ExitGameAlertScreen.this,
						ActivityConstants.SCREEN_ID_PLAY_GAME);
				GameData.gameScreenLocked = false;
				GameData.gamePaused = false;
				// /setting up resume game screen
				resultView = new Intent(ExitGameAlertScreen.this,
						PlayingGameScreen.class);

			}// inner if ends
		}// if ends
		else {
			// /setting up menu screen
			resultView = new Intent(ExitGameAlertScreen.this, MenuScreen.class);

		}
		if (resultView != null) {
			// This activity finishes before the next one starts. The other-screen lock is cleared
			// only when a screen change actually happens.
			finish();
			startActivity(resultView);

			GameData.isOtherScreenLocked = false;
		}
	}

	// //////***********on key down*****************//
	@Override
	public boolean onKeyDown(int keyDown, KeyEvent keyEvent) {

		switch (keyDown) {
		// Back plays the click sound when music is enabled, then behaves exactly like the resume
		// button.
		case KeyEvent.KEYCODE_BACK:
			if (MusicPlayer.shouldPlayMusic(ExitGameAlertScreen.this)) {
				MusicPlayer.onClickMusic();
			}

			closeAlert(true);

			return true;
		}
		return super.onKeyDown(keyDown, keyEvent);
	}

	// ********paused state******************//
	@Override
	public void onPause() {
		super.onPause();
		gamePaused = true;
		// Music is paused here only while the screen-off lock is not set.
		if (!GameData.isOtherScreenLocked) {
			handlePause();
		}

	}

	// ////////////////////-------------------handling paused screen------------//////////
	private void handlePause() {
		if (MusicPlayer.isMusicPlaying()) {
			MusicPlayer.pauseMusic();
		}
	}

	// ********restore state******************//
	@Override
	public void onResume() {
		super.onResume();
		if (gamePaused) {
			gamePaused = false;
		}// if ends
		if (!GameData.isOtherScreenLocked) {
			handleResume();
		}

	}

	// /////////////-------------------handling resume screen------------//////////
	private void handleResume() {
		resumeMusic();
	}

	/**
	 * Starts music only when it is not already playing, the player settings allow it, the screen
	 * is not locked and this activity is not paused. Both onResume and the receiver go through
	 * this single check.
	 */
	private void resumeMusic() {
		if (!MusicPlayer.isMusicPlaying()
				&& MusicPlayer.shouldPlayMusic(ExitGameAlertScreen.this)
				&& !GameData.isOtherScreenLocked && !gamePaused) {

			MusicPlayer.playMusic(ExitGameAlertScreen.this);

		}
	}

	@Override
	public void onDestroy() {
		if (adView != null)
			adView.destroy();
		super.onDestroy();
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		// ///////////////dealing with memory////////////////
		recycleBitmap();

	}

	public class ScreenReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Screen-off sets the shared lock, and screen-on alone changes nothing. User-present
			// clears the lock and tries to restart music, which resumeMusic still blocks while
			// gamePaused is true.
			if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
				if (!GameData.isOtherScreenLocked) {
					GameData.isOtherScreenLocked = true;

				}
			} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
				// screen on alone does not unlock; wait for the user to be present
			} else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
				if (GameData.isOtherScreenLocked) {
					GameData.isOtherScreenLocked = false;

					handleResume();
				}

			}
		}

	}
}// class ends
