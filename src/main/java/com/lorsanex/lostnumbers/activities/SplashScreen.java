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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsanex.lostnumbers.ads.FlurryManager;
import com.lorsanex.lostnumbers.data.GameData;
import com.lorsanex.lostnumbers.music.MusicPlayer;
import com.flurry.android.FlurryAgent;

import java.util.Timer;
import java.util.TimerTask;

/**
 * This class displays the splash screen images and then opens the menu screen.
 * The user presses the back button if he want to close the splash screen.
 */

public class SplashScreen extends Activity{
	/**
	 * The same tag is passed when the Flurry timed event starts and when it ends, so the two calls
	 * pair up.
	 */
	private final String	TAG					= SplashScreen.class.getSimpleName();
	/** The timer for splash screen */
	private Timer		timer			= null;

	/** The timer handler for splash screen */
	private TimerHandler	timerHandler;

	/** To track the timer value */
	private int			counter			= 0;

	/** To track the pause flag */
	private boolean			gamePaused		= false;

	/** The flag is for should start the time for splash screen */
	private boolean			shouldRestartTimer	= false;

	/** The splash screen layout */
	private LinearLayout		splashScreen;

	/** The timer value which is set when the game is on pause */
	private int			timerValueWhenPaused;

	/** Image for game loading */
	private ImageView 		mImagViewSplashBackground;

	/** Image background View */
	private RelativeLayout 	mRelativeLayoutLoadingMsg;

	/** Bitmaps for startup image */
	private Bitmap 			mBitmapSplashBackground;

	/** The broadcast receiver used to detect screen down to restore the defaults */
	private BroadcastReceiver mReceiver;

	/** The main layout of the splash screen */
	private RelativeLayout  mainScreen;
	
	/** The progress bar layout */
	private LinearLayout progressBarLayout;
	
	/** The Download progress text view */
	private TextView downloadProgressTV;
	
	/** Download check flag, reset when the screen is created */
	private static Boolean ensuredDownload = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		mReceiver = new ScreenReceiver();
		// Registered here and unregistered in onDestroy. The screen broadcasts drive
		// GameData.isOtherScreenLocked.
		registerReceiver(mReceiver, filter);
		setContentView(R.layout.main);
		FlurryAgent.init(this, "YOUR_FLURRY_API_KEY");
		
		timerHandler = new TimerHandler();
		counter = 0;
		timer = new Timer();
		// Fires at once, then every second. TimerHandler posts a splash step from its third tick,
		// and the third step opens the menu. Ticks at 0, 1, 2, 3 and 4 s give counts 1 to 5, so
		// the menu opens about 4 s after creation.
		timer.schedule(timerHandler, 0, 1000);
		new MusicPlayer(getApplicationContext());

		mImagViewSplashBackground	= (ImageView) findViewById(R.id.iv_splash_background);
		mRelativeLayoutLoadingMsg	= (RelativeLayout) findViewById(R.id.rl_loading_layout);
		mainScreen = (RelativeLayout) findViewById(R.id.main_screen);
		splashScreen = (LinearLayout) findViewById(R.id.splash_screen);
		initBitmaps(R.drawable.logo);
		progressBarLayout = (LinearLayout) findViewById(R.id.progresbar_layout);
		downloadProgressTV = (TextView) findViewById(R.id.download_progress_text_view);
		downloadProgressTV.setTextColor(Color.WHITE);
		mainScreen.setBackgroundColor(Color.BLACK);
		progressBarLayout.setVisibility(View.INVISIBLE);
		ensuredDownload = false;
	}
	
	@Override
	protected void onStop(){
		super.onStop();
		FlurryManager.endTimedEventOnActivityStop(this, TAG);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		FlurryManager.logTimedEventOnActivityStart(this, TAG);
	}
	
	/**
	 * If decoding runs out of memory, the view is left without an image and the splash timeline
	 * still runs.
	 */
	private void initBitmaps(int sourceImage) {
		try{
			mBitmapSplashBackground = BitmapFactory.decodeResource(getResources(), sourceImage);
		} catch(OutOfMemoryError e) {
			e.printStackTrace();
			mBitmapSplashBackground = null;
		}
		if ((mBitmapSplashBackground != null) && !mBitmapSplashBackground.isRecycled()) {
			mImagViewSplashBackground.setImageBitmap(mBitmapSplashBackground);
		}
	}
	
	/**
	 * Clears the view before recycling so it never draws a recycled bitmap. The null and
	 * isRecycled checks make repeat calls do nothing.
	 */
	private void recycleBitmaps() {

		mRelativeLayoutLoadingMsg.setVisibility(View.VISIBLE);

		if(mImagViewSplashBackground != null) {
			mImagViewSplashBackground.setImageBitmap(null);
		}
		if((mBitmapSplashBackground != null) && !mBitmapSplashBackground.isRecycled()) {
			mBitmapSplashBackground.recycle();
			mBitmapSplashBackground = null;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		gamePaused = true;
		// If the screen-off broadcast already set the lock flag, the timer is left running.
		if (!GameData.isOtherScreenLocked) {
			handlePause();
		}
		if (MusicPlayer.isMusicPlaying()) {
			MusicPlayer.pauseMusic();
		}
	}

	private void handlePause() {
		if (timer != null) {
			// Set only while a timer is running, so a splash that already finished is not
			// restarted on resume.
			shouldRestartTimer = true;
			closeSplashTimer();
		}
	}

	public void onResume() {
		super.onResume();
		// Acts only after a matching onPause. While the screen is locked, the restart waits for
		// ACTION_USER_PRESENT in ScreenReceiver; so does the music that onPause paused.
		if (gamePaused) {
			gamePaused = false;
			if (!GameData.isOtherScreenLocked) {
				handleResume();
			}
		}
	}

	private void handleResume() {
		// shouldRestartTimer allows one restart per pause. The gamePaused check stops an unlock
		// broadcast from restarting the timer while the activity is still paused.
		if (!GameData.isOtherScreenLocked && !gamePaused && shouldRestartTimer) {
			shouldRestartTimer = false;
			timerHandler = new TimerHandler();
			// The count continues from the pause, but the new handler's step counter starts at 0,
			// so three more steps are needed. With a 200 ms period, resuming at count 4 gives
			// counts 5, 6 and 7 at 0, 200 and 400 ms, so the menu opens about 0.4 s later.
			timerHandler.setCurrentTime(timerValueWhenPaused);
			timer = new Timer();
			timer.schedule(timerHandler, 0, ActivityConstants.TIMER_ALERT);
		}
		resumeMusic();
	}

	private void resumeMusic() {
		if (!MusicPlayer.isMusicPlaying() && MusicPlayer.shouldPlayMusic(this) && !GameData.isOtherScreenLocked && !gamePaused) {
			MusicPlayer.playMusic(this);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (MusicPlayer.shouldPlayMusic(this)) {
				MusicPlayer.onClickMusic();
			}
			closeThisScreen();
			break;
		case KeyEvent.KEYCODE_VOLUME_UP:
			if (MusicPlayer.volumeCOunter < 10) {
				MusicPlayer.volumeCOunter++;
				MusicPlayer.updateVolume();
			}
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			if (MusicPlayer.volumeCOunter > 0) {
				MusicPlayer.volumeCOunter--;
				MusicPlayer.updateVolume();
			}
			break;
		default:
			break;
		}
		// Every key is consumed. Volume keys change only MusicPlayer.volumeCOunter, kept within 0
		// to 10, and never the system volume.
		return true;
	}

	private void closeThisScreen() {
		closeSplashTimer();
		GameData.isOtherScreenLocked = false;
		finish();
		// finish does not destroy the activity at once. onDestroy recycles again, which does
		// nothing after this call.
		recycleBitmaps();
	}

	private void closeSplashTimer() {
		if (timer != null) {
			// Saved before cancel so handleResume can continue from it. Setting the timer to null
			// makes a second call do nothing.
			timerValueWhenPaused = timerHandler.currentValue;
			timer.cancel();
			timer = null;
		}
	}
	
	/**
	 * Method to close the splash screen and start the menu screen
	 */
	private void startMenuScreen() {
		GameData.isOtherScreenLocked = false;
		recycleBitmaps();
		Intent i = new Intent(this, MenuScreen.class);
		finish();
		startActivity(i);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mainScreen.removeAllViews();
		if (mReceiver != null) {
			// Nulled so the receiver is never unregistered twice, which would throw.
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		recycleBitmaps();
	}

	/**
	 * Timer task that drives the splash images and then opens the menu screen.
	 */
	private class TimerHandler extends TimerTask {
		/** To hold current timer value. */
		private int	currentValue	= 0;

		@Override
		public void run() {
			// Runs on the Timer thread, so UI work is posted with runOnUiThread.
			currentValue++;
			if(currentValue > 2)  {
				runOnUiThread(setBackgroundAnimation);
			}
		}

		/**
		 * set the current time value to track the value
		 * @param currentTime
		 */
		public void setCurrentTime(final int currentTime) {
			currentValue = currentTime;
		}

		private Runnable setBackgroundAnimation = new Runnable() {
			// Counts steps per handler instance. A new handler after resume starts again at 0.
			int second = 0;
			
			public void run() {
				initBitmaps(R.drawable.splash2);
				second++;
				if(second > 2) {
					runOnUiThread(timeOver);
				}
			}
		};

		private Runnable	timeOver	= new Runnable() {
			public void run() {
				closeSplashTimer();
				startMenuScreen();
			}
		};

		private Runnable startDownload = new Runnable() {
			public void run() {
			}
		};
	}

	/**
	 * This broadcast receiver is used to detect screen down/off event
	 */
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
