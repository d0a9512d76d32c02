/*
 * Shows a game-over background with a single continue button. Releasing the button or pressing
 * back both release the background, finish this activity and open GameLevelScreen. Music and the
 * shared GameData.isOtherScreenLocked flag are handled as on the level screen: screen-off sets the
 * flag and user-present clears it and resumes music. The pause and resume callbacks act on music
 * only while the flag is clear.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorsanex.lostnumbers.data.GameConstants;
import com.lorsanex.lostnumbers.data.GameData;
import com.lorsanex.lostnumbers.music.MusicPlayer;

public class GameOverScreen extends Activity {

	private Bitmap mBitmapGameOverBackground;
	private ImageView mImageViewGameOverBackground;
	private RelativeLayout mRelativeLayoutLoadingMsg;
	
	private BroadcastReceiver mReceiver;
	
	/**
	 * True between onPause and onResume; resumeMusic checks it.
	 */
	private boolean gamePaused = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Screen-off and user-present broadcasts drive the shared lock flag, so music stays silent
        // while the device is locked.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
  		  filter.addAction(Intent.ACTION_SCREEN_OFF);
  		  filter.addAction(Intent.ACTION_USER_PRESENT);
  		  mReceiver = new ScreenReceiver();
  		  registerReceiver(mReceiver, filter);
        
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature must precede setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.game_over_screen);
        
        mImageViewGameOverBackground = (ImageView)findViewById(R.id.iv_game_over_background);
        mRelativeLayoutLoadingMsg = (RelativeLayout)findViewById(R.id.rl_loading_layout);
        
        Button continueButton = (Button)findViewById(R.id.continue_button_from_game_over);
        
        // ACTION_DOWN shows the pressed image, and ACTION_UP restores the normal image and leaves
        // for the level screen. Returning true consumes every event.
        continueButton.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					v.setBackgroundDrawable(ActivityConstants.getDrawableForTouchGuesture(GameOverScreen.this, R.drawable.button_large_tap));
					break;
				case MotionEvent.ACTION_UP:
					v.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_large));
					goToGameLevelScreen();
					break;

				default:
					break;
				}
				
				return true;
			}
		});
        
        // Decoded once in onCreate, unlike the level screen, which decodes in onStart.
        initBitmaps();
        
	}
	
	
	/**
	 * An OutOfMemoryError leaves the field null, so the screen shows without a background instead
	 * of crashing.
	 */
	private void initBitmaps(){
		
		try{
			mBitmapGameOverBackground = BitmapFactory.decodeResource(this.getResources(), GameConstants.OTHER_IMAGES_NAME1[2]);
		}catch (OutOfMemoryError e) {
			e.printStackTrace();
			mBitmapGameOverBackground = null;
		}
		
		if( (mBitmapGameOverBackground != null) && (!mBitmapGameOverBackground.isRecycled())){
			
			mImageViewGameOverBackground.setImageBitmap(mBitmapGameOverBackground);
		}
		
	}
	
	/**
	 * The bitmap is detached from the view before recycling; the checks make the second call from
	 * onDestroy harmless.
	 */
	private void recycleBitmaps(){
		
		mRelativeLayoutLoadingMsg.setVisibility(View.VISIBLE);

		if(mImageViewGameOverBackground != null)
			mImageViewGameOverBackground.setImageBitmap(null);
		
		if( (mBitmapGameOverBackground != null) && (!mBitmapGameOverBackground.isRecycled())){
			mBitmapGameOverBackground.recycle();
			mBitmapGameOverBackground = null;
		}
	}
	
	/**
	 * Volume keys adjust music and pass on to super; back goes to the level screen, and every
	 * other key is consumed with no action.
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
        	goToGameLevelScreen();
            break;
        }
        return volumeFlag ? super.onKeyDown(keyCode, event) : true;
    }
	
	
	/**
	 * Clears the lock flag and releases the background before finishing, then opens
	 * GameLevelScreen.
	 */
	private void goToGameLevelScreen() {
		
		GameData.isOtherScreenLocked = false;
		
		recycleBitmaps();
		
		this.finish();
		
		startActivity(new Intent(this,GameLevelScreen.class));
	}


	@Override
	public void onPause() {

		super.onPause();
		
		gamePaused = true;
		
		// Music is paused here only while the device is not locked.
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
		
		if(gamePaused)
			gamePaused = false;
		
		// If the screen is locked, music waits for the USER_PRESENT broadcast.
		if(!GameData.isOtherScreenLocked){
			handleResume();
		}
	}



	private void handleResume() {

		resumeMusic();
	}



	private void resumeMusic() {

		// Music plays only when it is not already playing, the setting allows it, the device is
		// unlocked and the activity is not paused.
		if( (!MusicPlayer.isMusicPlaying()) && (MusicPlayer.shouldPlayMusic(this)) && (!GameData.isOtherScreenLocked) && (!gamePaused))
			MusicPlayer.playMusic(this);
	}
	
	@Override
	public void onDestroy() {
		
		super.onDestroy();

		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		
		recycleBitmaps();
		
	}
	
	/**
	 * SCREEN_OFF sets the shared flag and USER_PRESENT clears it and tries to resume music;
	 * SCREEN_ON is ignored.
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
	        		GameOverScreen.this.handleResume();
	        	}
	        }
			
		}
		
	}
}
