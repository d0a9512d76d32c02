/*
 * Shows the level-complete alert: a decoded background image, a congratulation message with the
 * best time for the finished level, and a continue button. onCreate registers a ScreenReceiver,
 * loads the bitmap and builds the message from GameData for the current level. The continue button
 * goes to GameOverScreen after level 10 and to GameLevelScreen otherwise, while the back key goes
 * to MenuScreen. Music is paused and resumed through the local gamePaused flag and the static
 * GameData.isOtherScreenLocked flag, which the receiver sets on screen-off and clears when the
 * user is present.
 */
package com.lorsanex.lostnumbers.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

public class GameCompletionAlertScreen extends Activity implements
		View.OnTouchListener {

	private ImageView mImageViewGameCompleteBackground;
	private Bitmap mBitmapGameCompleteBackground;

	private LinearLayout mLinearLayout;
	private Button continueButton;

	private TextView mTextView;

	private RelativeLayout mRelativeLayoutLoadingMsg;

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
		registerReceiver(mReceiver, filter);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.game_completion_alert);

		ScreenDimensionChecker.check(this);

		// The image view and loading overlay are looked up before initBitmap, because initBitmap
		// and recycleBitmaps both write to these views.
		mImageViewGameCompleteBackground = (ImageView) findViewById(R.id.iv_game_complete_background_image);
		mRelativeLayoutLoadingMsg = (RelativeLayout) findViewById(R.id.rl_loading_layout);

		initBitmap();

		continueButton = (Button) findViewById(R.id.continue_alert_button);

		continueButton.setOnTouchListener(this);

		mTextView = (TextView) findViewById(R.id.game_completion_message_textview);

		mTextView.setTextSize(PortingConfig.getTextSize(
				ScreenDimensionChecker.getMatchingStandardScreenSize(), 15));

		// Levels start at 1 while the best-time array starts at 0, so level 3 reads
		// bestTimeTaken[2]. getGameLevel must therefore return at least 1 here.
		int timeTaken = GameData.bestTimeTaken[GameData
				.getGameLevel(GameCompletionAlertScreen.this) - 1];

		String timeTakenSituation = getTimeInHHMMSSFormat(timeTaken);

		String mainGameCompletionMsgTextViewMsg = "" + getString(R.string.congrats_text)
				+ "" + "\n\n"
				+ getResources().getString(R.string.completed_in_best_time_text)
				+ " " + timeTakenSituation;

		// The unlock note is added only when all three conditions hold: the level is below 10, the
		// next level's entry bestTimeTaken[level] equals 600, and that next level reports
		// unlocked. Every other case shows the plain message. For level 4, the code reads
		// bestTimeTaken[4] and asks about level 5.
		if (GameData.getGameLevel(GameCompletionAlertScreen.this) != 10) {

			if (GameData.bestTimeTaken[GameData
					.getGameLevel(GameCompletionAlertScreen.this)] == 600) {
				if (GameData
						.getIsGameLevelUnlocked(GameCompletionAlertScreen.this,
								GameData
										.getGameLevel(GameCompletionAlertScreen.this) + 1)) {
					// Built entirely from string resources: a blank line, the level word, the next
					// level number and the unlocked phrase.
					String nextLevelLockState = "\n\n"
							+ getResources().getString(R.string.level_text)
							+ " "
							+ (GameData
									.getGameLevel(GameCompletionAlertScreen.this) + 1)
							+ " "
							+ getResources().getString(
									R.string.is_unlocked_now_text);

					mTextView.setText(mainGameCompletionMsgTextViewMsg + " "
							+ nextLevelLockState);

				}// if block ends
				else {
					mTextView.setText(mainGameCompletionMsgTextViewMsg);
				}// else ends

			}// if block ends
			else {
				mTextView.setText(mainGameCompletionMsgTextViewMsg);
			}// else block ends

		}// if block ends
		else {
			mTextView.setText(mainGameCompletionMsgTextViewMsg);
		}

	}

	/**
	 * Decodes entry 7 of GameConstants.OTHER_IMAGES_NAME1. An OutOfMemoryError leaves the field
	 * null and skips setting the image, so onCreate carries on and builds the message.
	 */
	private void initBitmap() {
		try {
			mBitmapGameCompleteBackground = BitmapFactory.decodeResource(
					getResources(),
					GameConstants.OTHER_IMAGES_NAME1[7]);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			mBitmapGameCompleteBackground = null;
		}
		if (mBitmapGameCompleteBackground != null
				&& !mBitmapGameCompleteBackground.isRecycled()) {
			mImageViewGameCompleteBackground
					.setImageBitmap(mBitmapGameCompleteBackground);

		}
	}

	// ********recycling memory*******//
	private void recycleBitmaps() {
		// **************/// showing loading top layer******/////////
		mRelativeLayoutLoadingMsg.setVisibility(View.VISIBLE);
		// The loading overlay is shown first to cover the blanked image. The bitmap is then
		// detached from the view before recycling, so the view never draws a recycled bitmap.
		if (mImageViewGameCompleteBackground != null) {
			mImageViewGameCompleteBackground.setImageBitmap(null);
		}

		if (mBitmapGameCompleteBackground != null
				&& !mBitmapGameCompleteBackground.isRecycled()) {
			mBitmapGameCompleteBackground.recycle();
			mBitmapGameCompleteBackground = null;
		}

	}

	/**
	 * Splits the seconds into hours, minutes and seconds and pads each part below 10 with a
	 * leading zero. For 3725, minPart is 62 and hrPart is 1. minPart then becomes 2, and secPart
	 * is 3725 - 120 - 3600 = 5, giving 01:02:05. Hours above 99 print with more than two digits.
	 */
	private String getTimeInHHMMSSFormat(int timeTakenInSeconds) {

		int minPart = (timeTakenInSeconds / 60);

		int hrPart = (minPart / 60);

		minPart -= hrPart * 60;

		int secPart = timeTakenInSeconds - (minPart * 60)
				- (hrPart * 60 * 60);

		return "" + (hrPart > 9 ? "" : "0") + hrPart + ":"
				+ (minPart > 9 ? "" : "0") + minPart + ":"
				+ (secPart > 9 ? "" : "0") + secPart;
	}

	@Override
	public boolean onKeyDown(int keyDown, KeyEvent keyEvent) {

		switch (keyDown) {
		// Back plays the click sound when music is enabled, clears the other-screen lock, frees
		// the bitmap and heads to the menu instead of the level list.
		case KeyEvent.KEYCODE_BACK:
			if (MusicPlayer
					.shouldPlayMusic(GameCompletionAlertScreen.this)) {
				MusicPlayer.onClickMusic();
			}

			GameData.isOtherScreenLocked = false;

			recycleBitmaps();

			finish();

			startActivity(new Intent(GameCompletionAlertScreen.this,
					MenuScreen.class));

			break;
		}
		return super.onKeyDown(keyDown, keyEvent);
	}

	/**
	 * Only the continue button is handled. ACTION_DOWN shows the large tapped drawable, and
	 * ACTION_UP restores the large drawable and calls closeAlert. Returning true consumes every
	 * touch, so the button's own click handling does not run.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int actionId = event.getAction();
		switch (v.getId()) {
		case R.id.continue_alert_button:
			switch (actionId) {
			case MotionEvent.ACTION_DOWN:

				switch (v.getId()) {
				case R.id.continue_alert_button:
					continueButton
							.setBackgroundDrawable(ActivityConstants
									.getDrawableForTouchGuesture(
											GameCompletionAlertScreen.this,
											R.drawable.button_large_tap));
					break;
				}// inner for switch ends
				break;

			case MotionEvent.ACTION_UP:
				switch (v.getId()) {
				case R.id.continue_alert_button:
					continueButton
							.setBackgroundDrawable(getResources().getDrawable(
									R.drawable.button_large));
					// ///////////////calling method to continue game///
					closeAlert();
					break;
				}// inner for switch ends
				break;
			}// outer for switch ends

			break;
		}// switch ends
		return true;
	}

	// ********close  alert***********//
	private void closeAlert() {
		// Resets the shared lock, game-screen lock, instance-restore and timer-restart flags in
		// GameData before leaving. Level 10 leads to GameOverScreen, and any other level returns
		// to GameLevelScreen.
		GameData.isOtherScreenLocked = false;

		GameData.gameScreenLocked = false;
		GameData.shouldRestoreInstance = false;
		GameData.restartTimer = false;
		finish();
		// Recycling here frees the bitmap before the next activity starts. The later call from
		// onDestroy then finds the field null and only shows the overlay again.
		recycleBitmaps();
		if (GameData
				.getGameLevel(GameCompletionAlertScreen.this) == 10) {

			Intent nextLeveList = new Intent(GameCompletionAlertScreen.this,
					GameOverScreen.class);
			finish();
			startActivity(nextLeveList);
		}// if ends
		else {

			Intent gameLevelsList = new Intent(
					GameCompletionAlertScreen.this,
					GameLevelScreen.class);
			finish();
			startActivity(gameLevelsList);
		}// else ends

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
	 * is not locked and this activity is not paused. onResume and the receiver both rely on this
	 * single check.
	 */
	private void resumeMusic() {
		if (!MusicPlayer.isMusicPlaying()
				&& MusicPlayer.shouldPlayMusic(GameCompletionAlertScreen.this)
				&& !GameData.isOtherScreenLocked && !gamePaused) {
			MusicPlayer.playMusic(GameCompletionAlertScreen.this);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The receiver registered in onCreate is removed here, and the field is nulled so the null
		// check skips a second removal.
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		// ///////////////dealing with memory////////////////
		recycleBitmaps();

	}

	// /**********Receiver for screen on off events ***// ///////////////
	public class ScreenReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Screen-off sets the shared lock, and screen-on alone changes nothing. User-present
			// clears the lock and asks resumeMusic to restart playback, which it still refuses
			// while gamePaused is true.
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
		// ///////////onReceive end///
	}

	// /////////////////Receiver ends//////////////
}
