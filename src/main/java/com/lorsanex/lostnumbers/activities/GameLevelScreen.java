/*
 * Displays ten level buttons and opens PlayingGameScreen for the one the user taps. Every button
 * is first given its lock image. Only levels that GameData reports as unlocked then get their
 * normal image and a touch listener. Touching a listened button records its 1-based level in
 * GameData, resets the shared game flags and starts the game screen. Music pause and resume depend
 * on the shared GameData.isOtherScreenLocked flag, which ScreenReceiver sets on screen-off and
 * clears on user-present. The background bitmap is decoded in onStart and released by
 * recycleBitmaps whenever this screen is left.
 */
package com.lorsanex.lostnumbers.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsanex.lostnumbers.ads.AdUtility;
import com.lorsanex.lostnumbers.config.PortingConfig;
import com.lorsanex.lostnumbers.config.PortingConfigForAds;
import com.lorsanex.lostnumbers.config.ScreenDimensionChecker;
import com.lorsanex.lostnumbers.data.GameConstants;
import com.lorsanex.lostnumbers.data.GameData;
import com.lorsanex.lostnumbers.music.MusicPlayer;
import com.lorsanex.lostnumbers.parser.GameLevelDataSaveRetrieveManager;
import com.lorsanex.lostnumbers.parser.PlayGameScreenIdManager;

/** 
 * Shows list of game levels where the user can choose the level he want to play/enter
 * This game level list is also used to show unlocked levels once the user pass level
 */

public class GameLevelScreen extends Activity implements OnTouchListener{

	/**
	 * Set true only by an ACTION_UP on a level button; onTouch checks it after its switch, clears
	 * it and then launches the game.
	 */
	private Boolean levelOpted =false;
	
	private LinearLayout mAddLinearLayout;
	
	/** Level button references */ 
	Button level1,level2,level3,level4,level5,level6,level7,level8,level9,level10;
	/**
	 * Index i holds the button for game level i + 1; filled by setLevelButtonArray once all ten
	 * buttons have been found.
	 */
	private Button[] levelButtonsArray;
	/**
	 * Zero-based indices used as case labels in getButtonForLevel and getDrawableForLevel, so
	 * level_1 = 0 stands for game level 1.
	 */
	final int level_1 = 0,level_2 = 1,level_3 = 2,level_4 = 3,level_5 = 4,level_6 = 5, level_7 = 6,level_8 = 7,level_9 = 8,level_10 = 9;

	/**
	 * Owned by this activity: decoded in initBitmaps and released in recycleBitmaps.
	 */
	private Bitmap mBitmapLevelsBackground;
	private ImageView mImageViewLevelsBackground;
	/**
	 * Made visible by recycleBitmaps so a loading message covers the screen once the background is
	 * gone.
	 */
	private RelativeLayout mRelativeLayoutLoadingMsg;
	
	/**
	 * Registered in onCreate and unregistered in onDestroy; it drives the shared screen-locked
	 * flag.
	 */
	private BroadcastReceiver mReceiver;
	
	/**
	 * True from onPause until the next onResume; resumeMusic will not start music while it is set.
	 */
	private boolean gamePaused = false;
	
	RelativeLayout parentLayout;
	private TextView mTextView;
	private AdUtility mAdUtility;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Listens for screen off, screen on and user present, so locking the device can hold the
        // music until the user unlocks it.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
  		  filter.addAction(Intent.ACTION_SCREEN_OFF);
  		  filter.addAction(Intent.ACTION_USER_PRESENT);
  		  mReceiver = new ScreenReceiver();
  		  registerReceiver(mReceiver, filter);
  		  
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature has to be called before setContentView, which Android requires for
        // window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		
        setContentView(R.layout.game_level_screen);
        
        parentLayout = (RelativeLayout)findViewById(R.id.game_level_screen_parent_layout);
		
		// Runs before the ad size and text size below, both of which read
		// getMatchingStandardScreenSize.
		ScreenDimensionChecker.check(this);
		
		// Places the banner at the top, horizontally centred, in the parent layout.
		mAdUtility = new AdUtility(GameLevelScreen.this,parentLayout,RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.CENTER_HORIZONTAL,
				PortingConfigForAds.getBannerSizeForCurrentScreen(ScreenDimensionChecker.getMatchingStandardScreenSize(), GameLevelScreen.this),true);
		
		
		mAdUtility.getAdMob();

		mTextView = (TextView)findViewById(R.id.mTextView);
		mTextView.setTextSize(PortingConfig.getTextSize(ScreenDimensionChecker.getMatchingStandardScreenSize(), 20));
        

		mImageViewLevelsBackground = (ImageView)findViewById(R.id.iv_levels_background);
		mRelativeLayoutLoadingMsg = (RelativeLayout)findViewById(R.id.rl_loading_layout);
        
        level1 = (Button)findViewById(R.id.level_1_button);
        level2 = (Button)findViewById(R.id.level_2_button);
        level3 = (Button)findViewById(R.id.level_3_button);
        level4 = (Button)findViewById(R.id.level_4_button);
        level5 = (Button)findViewById(R.id.level_5_button);
        level6 = (Button)findViewById(R.id.level_6_button);
        level7 = (Button)findViewById(R.id.level_7_button);
        level8 = (Button)findViewById(R.id.level_8_button);
        level9 = (Button)findViewById(R.id.level_9_button);
        level10 = (Button)findViewById(R.id.level_10_button);
        
        // Saved level data is restored only when the manager says it should be, and before
        // setLocksToLevels reads which levels are unlocked.
        if(GameLevelDataSaveRetrieveManager.shouldRestoreGameLevelData(this)){
        	GameLevelDataSaveRetrieveManager gameLevelDataSaveRetrieveManager = new GameLevelDataSaveRetrieveManager();
    		gameLevelDataSaveRetrieveManager.retrieveSavedGameLevelDataFromFile(this);
        }
        	
        // The order matters: the array must exist before setLocksToLevels indexes it, and
        // initLocks paints every button locked so setLocksToLevels only has to overwrite the
        // unlocked ones.
        setLevelButtonArray();
        initLocks();
        setLocksToLevels();
    }
    
    
    
    /**
     * Decodes the background; an OutOfMemoryError is caught and leaves the field null, so the
     * screen shows without a background instead of crashing.
     */
    private void initBitmaps(){
		
		try{
			mBitmapLevelsBackground = BitmapFactory.decodeResource(this.getResources(), GameConstants.OTHER_IMAGES_NAME1[1]);
		}catch (OutOfMemoryError e) {
			e.printStackTrace();
			mBitmapLevelsBackground = null;
		}
		
		if( (mBitmapLevelsBackground != null) && (!mBitmapLevelsBackground.isRecycled())){
			
			mImageViewLevelsBackground.setImageBitmap(mBitmapLevelsBackground);
		}
		
	}
	
	/**
	 * Detaches the bitmap from the ImageView before recycling it so the view does not draw a
	 * recycled bitmap. The null and isRecycled checks make a second call harmless, which matters
	 * because onDestroy calls it again after the navigation methods do.
	 */
	private void recycleBitmaps(){

		mRelativeLayoutLoadingMsg.setVisibility(View.VISIBLE);
		
		if(mImageViewLevelsBackground != null)
			mImageViewLevelsBackground.setImageBitmap(null);
		
		if( (mBitmapLevelsBackground != null) && (!mBitmapLevelsBackground.isRecycled())){
			mBitmapLevelsBackground.recycle();
			mBitmapLevelsBackground = null;
		}
	}
    
    private void setLevelButtonArray() {
		
    	levelButtonsArray = new Button[10];
		
		for (int i = 0; i < 10; i++) {
			levelButtonsArray[i] = getButtonForLevel(i);
		}
	} 
    
    /**
     * Maps a zero-based index to its button; any index outside 0 to 9 returns null.
     */
    private Button getButtonForLevel(int level){
    	
		Button temp_button = null;
		
		switch (level) {
		
		case level_1:
			temp_button = level1;
			break;
		case level_2:
			temp_button = level2;
			break;
		case level_3:
			temp_button = level3;
			break;
		case level_4:
			temp_button = level4;
			break;
		case level_5:
			temp_button = level5;
			break;
		case level_6:
			temp_button = level6;
			break;
		case level_7:
			temp_button = level7;
			break;
		case level_8:
			temp_button = level8;
			break;
		case level_9:
			temp_button = level9;
			break;
		case level_10:
			temp_button = level10;
			break;	

		default:
			break;
		}
		
		return temp_button;
	}
    
   
    
    @Override
    public void onStart() {
    	
    	super.onStart();
    
    	// Decoding happens here, not in onCreate, so the background is loaded each time the
    	// activity becomes visible.
    	initBitmaps();
		
    }
    
    @Override
	public void onPause() {

		super.onPause();
		
		// Marked before the music check so that resumeMusic refuses to play until onResume clears
		// it.
		gamePaused = true;
		
		// While the device is locked (the flag is set), music is left to the lock and unlock
		// handling rather than paused here.
		if(!GameData.isOtherScreenLocked){
			handlePause();
		}
	}



	private void handlePause() {

		if(MusicPlayer.isMusicPlaying()){
			MusicPlayer.pauseMusic();
		}
	}



	@Override
	public void onResume() {

		super.onResume();
		
		// Cleared before handleResume runs, because resumeMusic checks gamePaused.
		if(gamePaused)
			gamePaused = false;
		
		// If the screen is still locked, music waits for the USER_PRESENT broadcast instead of
		// resuming here.
		if(!GameData.isOtherScreenLocked){
			handleResume();
		}
	}



	private void handleResume() {

		resumeMusic();
	}



	private void resumeMusic() {

		// Music starts only when all four hold: it is not already playing, the music setting
		// allows it, the device is not locked and the activity is not paused.
		if( (!MusicPlayer.isMusicPlaying()) && (MusicPlayer.shouldPlayMusic(this)) && (!GameData.isOtherScreenLocked) && (!gamePaused))
			MusicPlayer.playMusic(this);
	}
    
    
    /**
     * Marks levels 1 through 10 unlocked; GameData uses 1-based level numbers, hence i + 1.
     */
    private void enableAllLevels(){
    	for(int i=0 ; i<10 ; i++)
			GameData.setGameLevelUnlocked(this,i+1);
    }
    
    /**
     * Locked buttons keep their lock image and get no listener, so touching them does nothing. For
     * example, if GameData reports levels 1 to 3 unlocked, only indices 0 to 2 become touchable.
     */
    private void setLocksToLevels(){
		
		for (int i = 0; i < 10; i++) {

			if(GameData.getIsGameLevelUnlocked(this,i+1)){
				levelButtonsArray[i].setOnTouchListener(this);
				levelButtonsArray[i].setBackgroundDrawable(getDrawableForLevel(i));
			}
				
				
		}
		
	}
	
	/**
	 * Maps a zero-based index to the unlocked image for that level; any other index returns null.
	 */
	private Drawable getDrawableForLevel(int level){   
		
		Drawable drawable = null;
		
		switch (level) {
		
		case level_1:
			drawable = this.getResources().getDrawable(R.drawable.level_1);
			break;
		case level_2:
			drawable = this.getResources().getDrawable(R.drawable.level_2);
			break;
		case level_3:
			drawable = this.getResources().getDrawable(R.drawable.level_3);
			break;
		case level_4:
			drawable = this.getResources().getDrawable(R.drawable.level_4);
			break;
		case level_5:
			drawable = this.getResources().getDrawable(R.drawable.level_5);
			break;
		case level_6:
			drawable = this.getResources().getDrawable(R.drawable.level_6);
			break;
		case level_7:
			drawable = this.getResources().getDrawable(R.drawable.level_7);
			break;
		case level_8:
			drawable = this.getResources().getDrawable(R.drawable.level_8);
			break;
		case level_9:
			drawable = this.getResources().getDrawable(R.drawable.level_9);
			break;
		case level_10:
			drawable = this.getResources().getDrawable(R.drawable.level_10);
			break;	

		default:
			break;
		}
		
		return drawable;
	}
	
	private void initLocks(){
		level1.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.level_1_lock));
		level2.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.level_2_lock));
		level3.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.level_3_lock));
		level4.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.level_4_lock));
		level5.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.level_5_lock));
		level6.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.level_6_lock));
		level7.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.level_7_lock));
		level8.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.level_8_lock));
		level9.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.level_9_lock));
		level10.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.level_10_lock));
	}
    
	/**
	 * On ACTION_DOWN a level button shows its pressed image. On ACTION_UP it restores the normal
	 * image, plays the click, stores the 1-based level and marks the level as chosen. For example,
	 * lifting a finger on level_3_button calls setGameLevel(this, 3) and launches the game.
	 * Returning true consumes every event, so the button's own click handling never runs.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		switch (v.getId()) {
		
		case R.id.level_1_button:
		case R.id.level_2_button:
		case R.id.level_3_button:
		case R.id.level_4_button:
		case R.id.level_5_button:
		case R.id.level_6_button:
		case R.id.level_7_button:
		case R.id.level_8_button:
		case R.id.level_9_button:
		case R.id.level_10_button:
			
			// Cleared on every event so that only an ACTION_UP can launch a level.
			levelOpted = false;
			
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				
				
				switch (v.getId()) {
				case R.id.level_1_button:
					v.setBackgroundDrawable(ActivityConstants.getDrawableForTouchGuesture(this, R.drawable.level_1));
					break;
				case R.id.level_2_button:
					v.setBackgroundDrawable(ActivityConstants.getDrawableForTouchGuesture(this, R.drawable.level_2));
					break;
				case R.id.level_3_button:
					v.setBackgroundDrawable(ActivityConstants.getDrawableForTouchGuesture(this, R.drawable.level_3));
					break;
				case R.id.level_4_button:
					v.setBackgroundDrawable(ActivityConstants.getDrawableForTouchGuesture(this, R.drawable.level_4));
					break;
				case R.id.level_5_button:
					v.setBackgroundDrawable(ActivityConstants.getDrawableForTouchGuesture(this, R.drawable.level_5));
					break;
				case R.id.level_6_button:
					v.setBackgroundDrawable(ActivityConstants.getDrawableForTouchGuesture(this, R.drawable.level_6));
					break;
				case R.id.level_7_button:
					v.setBackgroundDrawable(ActivityConstants.getDrawableForTouchGuesture(this, R.drawable.level_7));
					break;
				case R.id.level_8_button:
					v.setBackgroundDrawable(ActivityConstants.getDrawableForTouchGuesture(this, R.drawable.level_8));
					break;
				case R.id.level_9_button:
					v.setBackgroundDrawable(ActivityConstants.getDrawableForTouchGuesture(this, R.drawable.level_9));
					break;
				case R.id.level_10_button:
					v.setBackgroundDrawable(ActivityConstants.getDrawableForTouchGuesture(this, R.drawable.level_10));
					break;			

				default:
					break;
				}
				break;
				
			case MotionEvent.ACTION_UP:
				
				// The click sound plays only when the music setting allows it.
				if(MusicPlayer.shouldPlayMusic(this)){
		            MusicPlayer.onClickMusic();
		        }

				switch (v.getId()) {
				case R.id.level_1_button:
					v.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.level_1));
					GameData.setGameLevel(this,1);
					levelOpted = true;
					break;
				case R.id.level_2_button:
					v.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.level_2));
					GameData.setGameLevel(this,2);
					levelOpted = true;
					break;
				case R.id.level_3_button:
					v.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.level_3));
					GameData.setGameLevel(this,3);
					levelOpted = true;
					break;
				case R.id.level_4_button:
					v.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.level_4));
					GameData.setGameLevel(this,4);
					levelOpted = true;
					break;
				case R.id.level_5_button:
					v.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.level_5));
					GameData.setGameLevel(this,5);
					levelOpted = true;
					break;
				case R.id.level_6_button:
					v.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.level_6));
					GameData.setGameLevel(this,6);
					levelOpted = true;
					break;
				case R.id.level_7_button:
					v.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.level_7));
					GameData.setGameLevel(this,7);
					levelOpted = true;
					break;
				case R.id.level_8_button:
					v.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.level_8));
					GameData.setGameLevel(this,8);
					levelOpted = true;
					break;
				case R.id.level_9_button:
					v.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.level_9));
					GameData.setGameLevel(this,9);
					levelOpted = true;
					break;
				case R.id.level_10_button:
					v.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.level_10));
					GameData.setGameLevel(this,10);
					levelOpted = true;
					break;	

				default:
					break;
				}
				break;

			default:
				break;
			}
			
			break;

		default:
			break;
		}
		
		// The game is launched after the switch, and the flag is cleared first so a later event
		// cannot launch it again.
		if(levelOpted){
			levelOpted = false;
			startHiddenObjectGameForThisLevel();
		}
		
		return true;
	}
	
	/**
	 * Resets the shared GameData flags so PlayingGameScreen starts a fresh session rather than
	 * restoring a paused one. finish() keeps this screen out of the back stack, and the bitmaps
	 * are released after the new activity is requested.
	 */
	private void startHiddenObjectGameForThisLevel() {
		
		GameData.gamePaused = false;
		PlayGameScreenIdManager.setScreenId(GameLevelScreen.this, ActivityConstants.SCREEN_ID_PLAY_GAME);
        GameData.gameScreenLocked = false;
        GameData.shouldRestoreInstance = false;
		GameData.restartTimer = false;
		
		GameData.isHintButtonEnabled = false;
        GameData.hintTimerRunning = false;
        GameData.findUniqueObjectFlag = false;
		
		this.finish();
		startActivity(new Intent(GameLevelScreen.this,PlayingGameScreen.class));
		GameData.isOtherScreenLocked = false;
		
		recycleBitmaps();
				
	}



	/**
	 * Clears the lock flag, closes this screen and releases the background without opening any
	 * other screen.
	 */
	private void startSelectedLevel(){
		
    	GameData.isOtherScreenLocked = false;
    	
    	this.finish();
	
    	recycleBitmaps();
	}
    
    /**
     * Leaves for MenuScreen, finishing this activity and releasing the background first.
     */
    private void handleBack(){
    	
    	GameData.isOtherScreenLocked = false;
    	
    	this.finish();
    	
    	recycleBitmaps();
  	    
		startActivity(new Intent(this,MenuScreen.class));
		
	}
    
    /**
     * The volume keys update the music volume and pass on to super so the system volume changes
     * too. Back plays the click and returns to the menu. Every other key is consumed by returning
     * true, with no action taken.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean volumeFlag = false;
        switch (keyCode) {
        case KeyEvent.KEYCODE_VOLUME_UP:
            volumeFlag = true;
            MusicPlayer.updateVolume();
            break;
        case KeyEvent.KEYCODE_VOLUME_DOWN:
            volumeFlag = true;
            MusicPlayer.updateVolume();
            break;
        case KeyEvent.KEYCODE_BACK:
        	volumeFlag = false;
        	
        	if(MusicPlayer.shouldPlayMusic(this)){
	            MusicPlayer.onClickMusic();
	        }
        	
        	handleBack();
        	
            break;
        }
        return volumeFlag ? super.onKeyDown(keyCode, event) : true;
    }
    
    @Override
	public void onDestroy() {
		
		super.onDestroy();

		// The null check and reset make unregistering happen at most once.
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		
		// The banner created in onCreate is torn down here along with the activity.
		mAdUtility.destroyAd();
		
		recycleBitmaps();
		
	}
	
	/**
	 * SCREEN_OFF sets the shared locked flag and SCREEN_ON is ignored. USER_PRESENT clears the
	 * flag and calls handleResume, which still starts no music if the activity is paused.
	 */
	public class ScreenReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {

				if(!GameData.isOtherScreenLocked){
					GameData.isOtherScreenLocked = true;
					
				}
				
	        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {

	        	
	        } else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
	            
	        	if(GameData.isOtherScreenLocked){
	        		
	        		GameData.isOtherScreenLocked = false;
	        		GameLevelScreen.this.handleResume();
	        	}
	        }
			
		}
	
	}

	

}
