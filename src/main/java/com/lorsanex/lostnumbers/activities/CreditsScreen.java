/*
 * Shows a full-screen credits page with two decoded background bitmaps, a top ad banner, and a
 * scroll view that a timer scrolls automatically. A broadcast receiver, registered in onCreate and
 * removed in onDestroy, sets the shared GameData.isOtherScreenLocked flag on screen-off and clears
 * it on user-present. While that flag is set, onPause leaves music alone and onResume skips music
 * and scrolling. The receiver restarts both once the user unlocks. Back finishes this activity,
 * opens MenuScreen, clears the flag and frees the bitmaps.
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
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.lorsanex.lostnumbers.ads.AdUtility;
import com.lorsanex.lostnumbers.config.PortingConfigForAds;
import com.lorsanex.lostnumbers.config.ScreenDimensionChecker;
import com.lorsanex.lostnumbers.data.GameConstants;
import com.lorsanex.lostnumbers.data.GameData;
import com.lorsanex.lostnumbers.music.MusicPlayer;
import com.google.android.gms.ads.AdView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * <p>
 * Handle and provide various and credit info
 */
public class CreditsScreen extends Activity implements OnTouchListener {

	private RelativeLayout creditScreenMasterLayout;
	private Bitmap mBitmpaCreditsBackground;
	private Bitmap mBitmapCreditsTextImage;
	private RelativeLayout mRelativeLayoutLoadingMsg;
	private ImageView mImageViewCreditsBackground;
	private ImageView mImageViewCreditsTextImage;
	private ScrollView scrollViewForCredit;
	/**
	 * Set in onPause and cleared in onResume; resumeMusic and the receiver read it so music and
	 * scrolling do not start while this activity is in the background.
	 */
	private boolean gamePaused = false;
	private Timer creditScrollTimer;
	private CreditScrollTask creditScrollTask;
	private BroadcastReceiver mReceiver;
	
	private AdUtility mAdUtility;
	private AdView adView;                //Ad View

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        //register receiver for System Events[ all the time active ]
    	final IntentFilter theFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        theFilter.addAction(Intent.ACTION_SCREEN_OFF);
        theFilter.addAction(Intent.ACTION_USER_PRESENT);
        mReceiver = new ScreenReceiver();
        registerReceiver(mReceiver, theFilter);
        
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Android requires requestWindowFeature before setContentView, so this order must stay.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.credit_screen);
		initViews();

		// Runs before the banner size lookup below, which reads getMatchingStandardScreenSize.
		ScreenDimensionChecker.check(this);

		//Use Admob Banner
		mAdUtility = new AdUtility(CreditsScreen.this, creditScreenMasterLayout, RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.CENTER_HORIZONTAL, PortingConfigForAds.getBannerSizeForCurrentScreen(
													ScreenDimensionChecker.getMatchingStandardScreenSize(), CreditsScreen.this), false);
        
        //call to get ad-mob
        mAdUtility.getAdMob();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean allowSuperDetection = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			allowSuperDetection = false;
			onSelectBack();
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			allowSuperDetection = true;
			MusicPlayer.updateVolume();
			break;
		case KeyEvent.KEYCODE_VOLUME_UP:
			allowSuperDetection = true;
			MusicPlayer.updateVolume();
			break;
		default:
			break;
		}
		// Back is consumed here; volume keys also go to super so the system still changes the
		// volume after MusicPlayer.updateVolume.
		return allowSuperDetection ? super.onKeyDown(keyCode, event) : true;
	}

	private void onSelectBack() {
		finish();
		startActivity(new Intent(this, MenuScreen.class));
		GameData.isOtherScreenLocked = false;
		recycleBitmaps();
	}

	@Override
	public void onStart() {
		super.onStart();

		// onResume calls initCreditScroll as well, but each call cancels the running timer first,
		// so only one timer scrolls at a time.
		initCreditScroll();
	}

	private void initViews() {
		mImageViewCreditsBackground = (ImageView) findViewById(R.id.iv_credits_background);
		mImageViewCreditsTextImage = (ImageView) findViewById(R.id.iv_credits_text_bg);
		mRelativeLayoutLoadingMsg = (RelativeLayout) findViewById(R.id.rl_loading_layout); 
		creditScreenMasterLayout = (RelativeLayout)findViewById(R.id.credit_screen_master_layout);
		scrollViewForCredit = (ScrollView) findViewById(R.id.scroll_for_credit_text);
		scrollViewForCredit.setOnTouchListener(this);
		initBitmaps();
	}

	@Override
	public void onPause() {
		super.onPause();
		gamePaused = true;
		// The scroll timer stops on every pause, locked or not; only the music pause depends on
		// the lock flag.
		closeCreditScroll();
		
		if (!GameData.isOtherScreenLocked) {
			handlePause();
		}
	}

	private void handlePause() {
		if (MusicPlayer.isMusicPlaying())
			MusicPlayer.pauseMusic();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Cleared before handleResume, because resumeMusic will not play while gamePaused is true.
		if (gamePaused) {
			gamePaused = false;
		}
		if (!GameData.isOtherScreenLocked) {
			handleResume();
			initCreditScroll();
		}
	}

	private void handleResume() {
		resumeMusic();
	}

	private void resumeMusic() {

		// Music starts only if it is not already playing, MusicPlayer.shouldPlayMusic allows it,
		// the screen is unlocked and the activity is not paused.
		if (!MusicPlayer.isMusicPlaying()) {
			if (MusicPlayer.shouldPlayMusic(CreditsScreen.this)
					&& !GameData.isOtherScreenLocked && !gamePaused)
				MusicPlayer.playMusic(this);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
        if(mReceiver != null){
        	unregisterReceiver(mReceiver);
        	mReceiver = null;
        }
		
		//destroy ads
        mAdUtility.destroyAd();
        
        recycleBitmaps();
	}

	/**
	 * A new TimerTask is built each time because a Java TimerTask can be scheduled only once; this
	 * also restarts the scroll from the top. The period is 30 ms with no initial delay.
	 */
	private void initCreditScroll() {
		closeCreditScroll();
		creditScrollTask = new CreditScrollTask();
		creditScrollTimer = new Timer();
		creditScrollTimer.schedule(creditScrollTask, 0, 30);
	}

	private void setScrollValueToCreditText(int scrollVal) {
		scrollViewForCredit.scrollTo(0, scrollVal);
	}

	/**
	 * Nulling the timer makes repeated calls harmless; the old task stays referenced until
	 * initCreditScroll replaces it.
	 */
	private void closeCreditScroll() {
		if (creditScrollTimer != null) {
			creditScrollTimer.cancel();
			creditScrollTimer = null;
		}
	}

	/**
	 * If a decode runs out of memory, the background reference is dropped, and the null checks
	 * below leave any view without a bitmap empty.
	 */
	private void initBitmaps() {
		
		try {
			mBitmpaCreditsBackground = BitmapFactory.decodeResource(getResources(), GameConstants.OTHER_IMAGES_NAME1[3]);
			mBitmapCreditsTextImage = BitmapFactory.decodeResource(getResources(), GameConstants.OTHER_IMAGES_NAME1[4]);
			
			
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			mBitmpaCreditsBackground = null;
		}
		
		//Set the background images
		if(mBitmpaCreditsBackground != null && !mBitmpaCreditsBackground.isRecycled()){
			mImageViewCreditsBackground.setImageBitmap(mBitmpaCreditsBackground);
		}
		if(mBitmapCreditsTextImage != null && !mBitmapCreditsTextImage.isRecycled()){
			mImageViewCreditsTextImage.setImageBitmap(mBitmapCreditsTextImage);
		}
	}
	
	/**
	 * Views are cleared before recycle because drawing a recycled bitmap throws. Both onSelectBack
	 * and onDestroy call this, and the null and isRecycled checks make the second call do nothing.
	 */
	private void recycleBitmaps() {
		mRelativeLayoutLoadingMsg .setVisibility(View.VISIBLE);
		if (mImageViewCreditsBackground != null) {
			mImageViewCreditsBackground.setImageBitmap(null);
		}
		if (mImageViewCreditsTextImage != null) {
			mImageViewCreditsTextImage.setImageBitmap(null);
		}

		if (mBitmpaCreditsBackground != null
				&& !mBitmpaCreditsBackground.isRecycled()) {
			mBitmpaCreditsBackground.recycle();
			mBitmpaCreditsBackground = null;
		}
		if (mBitmapCreditsTextImage != null
				&& !mBitmapCreditsTextImage.isRecycled()) {
			mBitmapCreditsTextImage.recycle();
			mBitmapCreditsTextImage = null;
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Consuming every touch stops manual scrolling, so only CreditScrollTask moves the
		// credits.
		return true;
	}

	//Screen Receiver class for receiving Screen On/Off Events
    public class ScreenReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Screen-on is ignored; only user-present, after unlock, clears the lock and resumes.
			if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) 
			{
				//only work for OFF event
				if(!GameData.isOtherScreenLocked){
					GameData.isOtherScreenLocked = true;
				}
			}else if(intent.getAction().equals(Intent.ACTION_SCREEN_ON)){
				
			}else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) 
			{
				//only work for ON event
				if(GameData.isOtherScreenLocked){
				//now user is again available on screen[otherscreens/supportive screen]
				GameData.isOtherScreenLocked = false;
				// resumeMusic checks gamePaused, so unlocking while this activity is in the
				// background starts no music.
				handleResume();
				// onPause stopped the scroll and onResume left it stopped while locked.
				if (!gamePaused) {
					initCreditScroll();
				}
				}
			}
		}
    }
	
	/**
	 * Runs on the Timer thread and posts the scroll to the UI thread, because views may only be
	 * changed there. Posted values run -19 through 449, which is 469 ticks × 30 ms, about 14 s per
	 * pass.
	 */
	private class CreditScrollTask extends TimerTask {
		private int counter = -20;
		/**
		 * One Runnable is reused for every tick; it reads counter when it runs on the UI thread,
		 * not when it is posted.
		 */
		Runnable setScrollToCreditText = new Runnable() {
			@Override
			public void run() {
				setScrollValueToCreditText(counter);
			}
		};

		public CreditScrollTask() {
		}

		@Override
		public void run() {
			counter++;
			if (counter < 450)
				runOnUiThread(setScrollToCreditText);
			else {
				// The wrap tick posts nothing; the next tick jumps the view back to -19,
				// restarting the pass.
				counter = -20;
			}
		}
	}
}
