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

/**
 * This class is used to draw the Time Over alert screen
 *
 */
public class TimeOverAlertScreen extends Activity implements View.OnTouchListener {
	
	/** The broadcast receiver used to detect screen down to restore the defaults */
	private BroadcastReceiver 		mReceiver;
	
	/** State of the Game - Paused or Playing */
	private Boolean 				gamePaused 	= false;
	
	/**
	 * Background view and bitmap, freed in recycleBitmaps. The loading layout is shown while they
	 * are gone.
	 */
	private ImageView 				mImageViewTimeOverBackgrond;
	private Bitmap 					mBitmapTimeOverBackgrond;
	private RelativeLayout 			mRelativeLayoutLoadingMsg;
	
	/** The background layout of the Time Over alert */
	LinearLayout backgroundLayout;
	
	/** The text view of the alert message */
	TextView timeOverAlertTextView;
	
	/** The button view for retry button on Time over screen */
	Button retryButton;
	
	/** The button view for "to menu" button on Time over screen */
	Button toMenuButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		mReceiver = new ScreenReceiver();
		// Unregistered in onDestroy. The broadcasts drive GameData.isOtherScreenLocked.
		registerReceiver(mReceiver, filter);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Must precede setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		/** Setting the Screen content view */
		setContentView(R.layout.timer_over_alert);
		ScreenDimensionChecker.check(this);
		
		backgroundLayout = (LinearLayout)findViewById(R.id.time_over_alert_screen_bg);
		
		/** Time over alert message text view */
		timeOverAlertTextView = (TextView)findViewById(R.id.time_over_alert_text);
		
		/** The size of the text */
		timeOverAlertTextView.setTextSize(PortingConfig.getTextSize(ScreenDimensionChecker.getMatchingStandardScreenSize(), 20));
		
		/** The background image for the alert */
		mImageViewTimeOverBackgrond = (ImageView) findViewById(R.id.iv_time_over_background);
		mRelativeLayoutLoadingMsg	= (RelativeLayout) findViewById(R.id.rl_loading_layout);
		
		/** The Retry button Id, which is registered for On Touch Click */
		retryButton = (Button)findViewById(R.id.retry_button);
		
		/** The Don't retry button Id, which is registered for On Touch Click*/
		toMenuButton = (Button)findViewById(R.id.dont_retry_button);
		
		retryButton.setText(R.string.retry_button_text);
		// Both buttons use onTouch rather than click listeners. onTouch returns true, so the
		// buttons' own click handling never runs.
		retryButton.setOnTouchListener(this);
		toMenuButton.setOnTouchListener(this);
		toMenuButton.setText(R.string.menu_button_text);
		timeOverAlertTextView.setText(R.string.time_over_text);
		/** The color of the "Time over text" */
		timeOverAlertTextView.setTextColor(Color.rgb(255, 159, 0));
		
		initBitmaps();

	}

	/**
	 * Uses the first entry of OTHER_IMAGES_NAME1. If decoding runs out of memory, the view stays
	 * empty and the alert still works.
	 */
	private void initBitmaps() {
		try {
			mBitmapTimeOverBackgrond = BitmapFactory.decodeResource(getResources(), GameConstants.OTHER_IMAGES_NAME1[0]);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			mBitmapTimeOverBackgrond = null;
		}
		
		if ((mBitmapTimeOverBackgrond != null) && !mBitmapTimeOverBackgrond.isRecycled()) {
			mImageViewTimeOverBackgrond.setImageBitmap(mBitmapTimeOverBackgrond);
		}		
	}
	
	/**
	 * Clears the view before recycling so it never draws a recycled bitmap. Later calls do
	 * nothing, so the repeated calls below and in onDestroy are harmless.
	 */
	private void recycleBitmaps() {
		mRelativeLayoutLoadingMsg.setVisibility(View.VISIBLE);
		if (mImageViewTimeOverBackgrond != null) {
			mImageViewTimeOverBackgrond.setImageBitmap(null);
		}
		if((mBitmapTimeOverBackgrond != null) && !mBitmapTimeOverBackgrond.isRecycled()) {
			mBitmapTimeOverBackgrond.recycle();
    		mBitmapTimeOverBackgrond = null;
		}
	}
	/** This method is used to respond for Click Event of the Buttons in the Time Over Alert screen*/
	
	public boolean onTouch(View view, MotionEvent motionEvent) {
		switch(view.getId()) {
			case R.id.retry_button:
			case R.id.dont_retry_button:
			switch (motionEvent.getAction()){
			
			// Press shows the tapped drawable. Release restores the normal drawable and performs
			// the button's action.
			case MotionEvent.ACTION_DOWN:{
				switch(view.getId()) {
				case R.id.retry_button:
					/** The retry button background drawable depends upon the device configuration */
					retryButton.setBackgroundDrawable(ActivityConstants.getDrawableForTouchGuesture(this, R.drawable.button_medium_tap));
					break;
				case R.id.dont_retry_button:
					/** The don't retry button background drawable depends upon the device configuration */
					toMenuButton.setBackgroundDrawable(ActivityConstants.getDrawableForTouchGuesture(this, R.drawable.button_medium_tap));
					break;
				}
			} break;
			case MotionEvent.ACTION_UP: {
				switch(view.getId()) {
				case R.id.retry_button:
					retryButton.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.button_medium));
					/** If user click retry button */
					closeAlert();
					break;
				case R.id.dont_retry_button:
					toMenuButton.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.button_medium));
					/** To close this Time Game Over Alert Screen */
					/** To set the Game State to normal from lock state */
					GameData.isOtherScreenLocked = false;
					recycleBitmaps();
					
					/** Set the Main Menu Screen Class  */
					finish();
					recycleBitmaps();
					Intent intent = new Intent(this, MenuScreen.class);
					/** Start the Activity for Main Menu Screen  */
					startActivity(intent);
					
					break;
				}
			} break;
		}
			default:break;
		}
		return true;
	}
	/** This method restart the game once after stopping the time */
	private void closeAlert() {
		// These game flags are cleared before PlayingGameScreen starts, so it begins with pause,
		// lock, restore, timer-restart and hint flags all false.
		GameData.gamePaused			= false;
		GameData.gameScreenLocked 	= false;
		GameData.shouldRestoreInstance = false;
		GameData.restartTimer      	= false;
		GameData.isHintButtonEnabled= false;
		GameData.hintTimerRunning 	= false;
		GameData.findUniqueObjectFlag = false;
			
		finish();
		recycleBitmaps();
		Intent cmIntent = new Intent(this, PlayingGameScreen.class);
	    startActivity(cmIntent);
	}
	/**Destroying the instance of the Activity when back button is pressed*/
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (MusicPlayer.shouldPlayMusic(this)) MusicPlayer.onClickMusic();
			
			// The lock flag is cleared before leaving, as the menu button path does.
			GameData.isOtherScreenLocked = false; 
			/** The Activity is killed and goes to onDestroy() method */
			finish();
			recycleBitmaps();
			
			/** Set the Main Menu Screen Class  */
			Intent intent = new Intent(this, MenuScreen.class);
			/** Start the Activity for Main Menu Screen */
			startActivity(intent);
			break;
		}
		// Unlike SplashScreen, keys go on to the default handling, so volume keys keep their
		// system behaviour.
		return super.onKeyDown(keyCode, event);
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		gamePaused = true;
		// If the screen-off broadcast already set the lock flag, music is not paused here.
		if (!GameData.isOtherScreenLocked) {
			handlePause();
		}
	}

	private void handlePause() {
		/* pause the music */
		if (MusicPlayer.isMusicPlaying()) MusicPlayer.pauseMusic();
	}

	public void onResume() {
		super.onResume();
		if (gamePaused) {
			// Cleared before handleResume so the gamePaused check in resumeMusic passes.
			// handleResume runs on every resume, not only after a pause.
			gamePaused = false;
		}
		if (!GameData.isOtherScreenLocked) {
			handleResume();
		}
	}

	private void handleResume() {
		resumeMusic();
	}

	private void resumeMusic() {
        // Music restarts only when it is not playing, is enabled, the screen is unlocked and the
        // activity is not paused. An unlock broadcast while paused leaves music off until
        // onResume.
        if (!MusicPlayer.isMusicPlaying() && MusicPlayer.shouldPlayMusic(this) && !GameData.isOtherScreenLocked && !gamePaused) {
                MusicPlayer.playMusic(this);
        }
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if(mReceiver != null){
			// Nulled so the receiver is never unregistered twice, which would throw.
			unregisterReceiver(mReceiver);
			mReceiver = null; 
		}
		
		recycleBitmaps();
	}

	/** This broadcast receiver is used to detect screen down/off event */
	public class ScreenReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
				if (!GameData.isOtherScreenLocked) {
					GameData.isOtherScreenLocked = true;
				}
			} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
			} else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
				if (GameData.isOtherScreenLocked) {
					GameData.isOtherScreenLocked = false;
					handleResume();
				}
			}
		}
	}
}
