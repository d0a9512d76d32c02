/*
 * Shows the main menu in full screen under a banner ad and routes to a new game, a saved game,
 * instructions, credits, or an external page, or exits the app. On creation it restores saved
 * level progress or sets first-run defaults; the extra button appears only when level 9 is
 * unlocked, and a resume button is added only when a saved game exists. The background image is
 * decoded in onStart and recycled before every navigation away. Music follows the user setting and
 * the static GameData.isOtherScreenLocked flag, which a screen-state receiver sets on screen off
 * and clears on unlock.
 */
package com.lorsanex.lostnumbers.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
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

import com.lorsanex.lostnumbers.ads.AdUtility;
import com.lorsanex.lostnumbers.config.PortingConfigForAds;
import com.lorsanex.lostnumbers.config.ScreenDimensionChecker;
import com.lorsanex.lostnumbers.data.GameData;
import com.lorsanex.lostnumbers.music.MusicPlayer;
import com.lorsanex.lostnumbers.parser.DataSaveRetriveManager;
import com.lorsanex.lostnumbers.parser.GameLevelDataSaveRetrieveManager;
import com.lorsanex.lostnumbers.parser.PlayGameScreenIdManager;

import java.util.Timer;

public class MenuScreen extends Activity implements View.OnTouchListener{

    /**
     * Static, so it stays false for the rest of the process once the first new game has run
     * initForFirstTime.
     */
    public static Boolean isFirstTime = true;
    Button startGameButton, instructionButton, soundSettingButton, creditButton,resumeButton;
    private Button mMoreButton;
    /**
     * Not read anywhere in this class.
     */
    int indexCounter = 0;
    /**
     * Cancelled in handleExit if it is set.
     */
    Timer animTimer;
    /**
     * True between onPause and onResume, which keeps resumeMusic from starting music while the
     * menu is in the background.
     */
    private boolean gamePaused = false;
    RelativeLayout parentLayout;
    private AdUtility mAdUtility;
    private BroadcastReceiver          mReceiver;
    /**
     * Decoded in each onStart and released by recycleBitmap.
     */
    private Bitmap                     mBitmapMenuBackground;
    private ImageView                  mImageViewMenuBackgroundImage;
    /**
     * Overlay shown while the background is being released during navigation.
     */
    private RelativeLayout             mRelativeLayoutLoadingMsg;

    /**
     * to create the main parent layout and to add all sub layout to parent layout
     */

     @Override
     public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        mReceiver = new ScreenReceiver();
        registerReceiver(mReceiver, filter);
        // to set full screen mode
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // No need of title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // set this view as activity
        setContentView(R.layout.menu_screen);
        ScreenDimensionChecker.check(this);
        // banner ad attached to the parent layout
        parentLayout = (RelativeLayout)findViewById(R.id.menu_parent_layout);
        // The banner goes at the top centre of the parent layout, sized from the screen measured
        // just above by ScreenDimensionChecker.check.
        mAdUtility =  new AdUtility(this,parentLayout,RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.CENTER_HORIZONTAL,
                PortingConfigForAds.getBannerSizeForCurrentScreen(ScreenDimensionChecker.getMatchingStandardScreenSize(),this),true);
        mAdUtility.getAdMob();
        // start game play button
        startGameButton = (Button)findViewById(R.id.start_game_button);
        // Instruction button
        instructionButton = (Button)findViewById(R.id.instruction_button);
        // setting button to enable disable sound
        soundSettingButton = (Button)findViewById(R.id.sound_settings_button);
        // credit button
        creditButton = (Button)findViewById(R.id.credit_button);
        mMoreButton = (Button)findViewById(R.id.btnMore);
        mImageViewMenuBackgroundImage = (ImageView) findViewById(R.id.iv_menu_background_image);
        mRelativeLayoutLoadingMsg = (RelativeLayout)findViewById(R.id.rl_loading_layout);
        // setting listener
        mMoreButton.setOnTouchListener(this);
        startGameButton.setOnTouchListener(this);
        creditButton.setOnTouchListener(this);
        instructionButton.setOnTouchListener(this);
        soundSettingButton.setOnTouchListener(this);

        // When saved level data exists it is read back from file; otherwise the defaults are
        // applied, so progress queries below see either restored or initial data.
        if(GameLevelDataSaveRetrieveManager.shouldRestoreGameLevelData(this)) {
            GameLevelDataSaveRetrieveManager gameLevelDataSaveRetrieveManager = new GameLevelDataSaveRetrieveManager();
            gameLevelDataSaveRetrieveManager.retrieveSavedGameLevelDataFromFile(this);
        } else {
            initForFirstTime();
        }
        // Only shows the extra button; the button keeps its layout visibility when level 9 is
        // locked.
        if(GameData.getIsGameLevelUnlocked(this,9)) {
            mMoreButton.setVisibility(View.VISIBLE);
        }
        // The resume button needs both a saved game and loaded positions in
        // DataSaveRetriveManager.positionList.
        if(DataSaveRetriveManager.shouldResumePreviousGame(this) && DataSaveRetriveManager.positionList != null) {
            enableResumeButton();

        }

        setSoundSettingButtonDrawable();

    }

    /**
     * Builds the resume button in code, puts it in the start/resume row with a left margin from
     * ActivityConstants.getRelativePixelValue for 10.0F, and gives it its own touch handler.
     */
    private void enableResumeButton() {
        LinearLayout startResumeButtonLayout = (LinearLayout)findViewById(R.id.stat_resume_button_layout);
        resumeButton = new Button(this);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        param.leftMargin = ActivityConstants.getRelativePixelValue(this,10.0F);
        resumeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.resume_button));
        resumeButton.setLayoutParams(param);
        startResumeButtonLayout.addView(resumeButton);
        resumeButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int id = view.getId();
                // This listener is attached only to resumeButton. ACTION_DOWN shows the pressed
                // drawable, and ACTION_UP plays the click, restores the normal drawable and
                // resumes the game.
                if(id == resumeButton.getId()){
                    switch(event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            resumeButton.setBackgroundDrawable(ActivityConstants.getDrawableForTouchGuesture(MenuScreen.this,R.drawable.resume_button));
                            break;
                        case MotionEvent.ACTION_UP:
                            if(MusicPlayer.shouldPlayMusic(MenuScreen.this)) {
                                MusicPlayer.onClickMusic();
                            }
                            resumeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.resume_button));
                            handleResumePreviousGame();

                            break;
                    }
                }
                return true;
            }
        });
    }

    /**
     * Checks the saved-game state again before leaving. When no save remains, targetIntent stays
     * null and the menu stays open.
     */
    private void handleResumePreviousGame() {
        Intent targetIntent = null;
        if(DataSaveRetriveManager.shouldResumePreviousGame(this)){
            // Marks the play screen as the current screen and clears the shared pause and lock
            // flags before PlayingGameScreen starts.
            PlayGameScreenIdManager.setScreenId(this,ActivityConstants.SCREEN_ID_PLAY_GAME);
            GameData.gameScreenLocked = false;
            GameData.gamePaused = false;
            targetIntent = new Intent(this,PlayingGameScreen.class);
        }
        if(targetIntent != null){
            recycleBitmap();
            finish();
            startActivity(targetIntent);
        }
    }

    public void onStart(){
        // The bitmap is decoded in onStart rather than onCreate, so it is loaded again whenever
        // the activity becomes visible.
        super.onStart();
        initBitmap();
    }

    private void initBitmap()
    {
        try
        {
            // If memory runs out, the bitmap stays null and the image view is left unchanged.
            mBitmapMenuBackground = BitmapFactory.decodeResource(getResources(),R.drawable.menu_bg);
        }
        catch (OutOfMemoryError ex)
        {
            ex.printStackTrace();
            mBitmapMenuBackground = null;
        }
        if(mBitmapMenuBackground != null && (!mBitmapMenuBackground.isRecycled()))
        mImageViewMenuBackgroundImage.setImageBitmap(mBitmapMenuBackground);
    }

    private void recycleBitmap()
    {
        // Clears the view's bitmap before recycling, so the recycled bitmap is never drawn.
        // Calling this again only re-shows the overlay, because the field is then null.
        mRelativeLayoutLoadingMsg.setVisibility(View.VISIBLE);
        if(mImageViewMenuBackgroundImage != null)
            mImageViewMenuBackgroundImage.setImageBitmap(null);
        if(mBitmapMenuBackground != null && (!mBitmapMenuBackground.isRecycled()))
        {
            mBitmapMenuBackground.recycle();
            mBitmapMenuBackground = null;
        }
    }

    public void onPause(){
        super.onPause();

        gamePaused = true;
        // Music is paused only when the screen-off receiver has not already set the lock flag.
        if(!GameData.isOtherScreenLocked) {
            handlePause();
        }
    }

    private void handlePause(){
        if(MusicPlayer.isMusicPlaying()){
            MusicPlayer.pauseMusic();
        }
    }

    public void onResume(){
        super.onResume();
        // Clearing the flag first lets resumeMusic pass its !gamePaused test.
        if(gamePaused) {
            gamePaused = false;
        }
        if(!GameData.isOtherScreenLocked) {
            handleResume();
        }

    }

    private void handleResume(){
        resumeMusic();
    }

    private void resumeMusic(){
        // All four conditions must hold: music not playing, music enabled in settings, device not
        // locked, and the menu in the foreground.
        if(!MusicPlayer.isMusicPlaying() && MusicPlayer.shouldPlayMusic(this) && !GameData.isOtherScreenLocked
                && !gamePaused){
            MusicPlayer.playMusic(this);
        }

    }


    /**
     * This is implementation for the touch event on different button of this screen.
     */
    public boolean onTouch(View v, MotionEvent event) {
        // Forwards the event to the activity's own touch handling before the button dispatch.
        // Every path returns true, so each button keeps getting events up to ACTION_UP.
        super.onTouchEvent(event);
        switch(v.getId()){
            case R.id.btnMore:
            case R.id.start_game_button:
            case R.id.sound_settings_button:
            case R.id.instruction_button:
            case R.id.credit_button:
                switch (event.getAction()) {
                    // ACTION_DOWN only swaps in the pressed look from ActivityConstants. The sound
                    // button and the extra button keep their drawables.
                    case MotionEvent.ACTION_DOWN:
                        // when touch event begins
                        switch (v.getId()) {
                            case R.id.start_game_button:
                                v.setBackgroundDrawable(ActivityConstants.getDrawableForTouchGuesture(this,R.drawable.play_button));
                                break;
                            case R.id.instruction_button:
                                v.setBackgroundDrawable(ActivityConstants.getDrawableForTouchGuesture(this,R.drawable.help_button));
                                break;
                            case R.id.credit_button:
                                v.setBackgroundDrawable(ActivityConstants.getDrawableForTouchGuesture(this,R.drawable.credits_button));
                                break;
                            case R.id.sound_settings_button:
                                break;
                        }
                        break;
                    // ACTION_UP plays the click sound if music is enabled, then performs the
                    // button's action.
                    case MotionEvent.ACTION_UP:
                        // when event stoped and finger went up.
                        if(MusicPlayer.shouldPlayMusic(this)) {
                            MusicPlayer.onClickMusic();
                        }
                        switch (v.getId()) {
                            case R.id.btnMore:
                                String moreAppLink = "http://www.studio.example/moregames/html/index.html";
                                // Hands the page address to any app that handles ACTION_VIEW,
                                // normally a browser, and the menu stays open.
                                Intent intentMoreApps = new Intent(Intent.ACTION_VIEW);
                                intentMoreApps.setData(Uri.parse(moreAppLink));
                                startActivity(intentMoreApps);
                                break;
                            case R.id.start_game_button:
                                // to start play again based on the game state
                                v.setBackgroundDrawable(getResources().getDrawable(R.drawable.play_button));
                                startNewGame();
                                break;
                            case R.id.sound_settings_button:
                                // to turn on off sound setting of the game
                                MusicPlayer.setMusicPlay(this,!MusicPlayer.shouldPlayMusic(this));
                                updateMusicStatus();
                                setSoundSettingButtonDrawable();
                                break;
                            case R.id.instruction_button:
                                v.setBackgroundDrawable(getResources().getDrawable(R.drawable.help_button));
                                // to view instruction page
                                GameData.isOtherScreenLocked = false;
                                recycleBitmap();
                                finish();
                                startActivity(new Intent(this,Instructions.class));
                                break;
                            case R.id.credit_button:
                                v.setBackgroundDrawable(getResources().getDrawable(R.drawable.credits_button));
                                // to show credit page
                                startCreditScreen();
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
        return true;
    }

    /**
     * To start credit screen.
     */
    private void startCreditScreen() {
        // Same order as the other exits: clear the lock flag, release the bitmap, finish, then
        // start the target screen.
        GameData.isOtherScreenLocked = false;
        recycleBitmap();
        finish();
        startActivity(new Intent(this,CreditsScreen.class));
    }

    /**
     * To start new game from the first page if the game played or just start first page.
     */
    private void startNewGame(){
        // Runs initForFirstTime on the first new game in each process, even when saved data was
        // restored in onCreate.
        if(isFirstTime){
            isFirstTime = false;
            initForFirstTime();
        }
        // Deletes the saved game so that a resume button will not be offered for it later.
        DataSaveRetriveManager.deleteSavedFile(this);
        GameData.isOtherScreenLocked = false;
        recycleBitmap();
        Intent gameLevelIntent = new Intent(this, GameLevelScreen.class);
        finish();
        startActivity(gameLevelIntent);
    }

    /**
     * To set all the game condition to initial values.
     */
    private void initForFirstTime(){
        // The inner loop covers only imageCounter 0, so the ten outer passes each set
        // bestTimeTaken[0] to 600. Level 1 is then recorded as unlocked.
        for(int counter = 0; counter < 10; counter++) {
            for (int imageCounter = 0; imageCounter < 1; imageCounter++){
                GameData.bestTimeTaken[imageCounter] = 600;
            }
        }

        GameData.setGameLevelUnlocked(this,1);
    }

    /**
     * To set the Background drawable based on the setting of music
     */
    private void setSoundSettingButtonDrawable(){
        // Shows sound_on when the stored setting allows music, otherwise sound_off.
        if(MusicPlayer.shouldPlayMusic(this))
            soundSettingButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.sound_on));
        else
            soundSettingButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.sound_off));
    }

    /**
     * Handling key event of the device.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key exits the whole app and is consumed. The volume keys update the player
        // volume and then reach the default handler; other keys are consumed.
        boolean returnStatus = false;
        switch (keyCode) {
           case KeyEvent.KEYCODE_BACK:
                returnStatus = false;
                if(MusicPlayer.shouldPlayMusic(this)) {
                    MusicPlayer.onClickMusic();
                }
                handleExit();
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                returnStatus = true;
                MusicPlayer.updateVolume();
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                returnStatus = true;
                MusicPlayer.updateVolume();
                break;
        }
        return returnStatus ? super.onKeyDown(keyCode, event) : true;
    }

    private void handleExit(){
        if(animTimer != null){
            animTimer.cancel();
            animTimer = null;
        }
        // Stops the music and releases the bitmap, then kills this process, which also ends any
        // other activities of the app.
        MusicPlayer.stopMusic();
        GameData.isOtherScreenLocked = false;
        finish();
        recycleBitmap();
        android.os.Process.killProcess(android.os.Process.myPid());
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mReceiver != null)
        {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        // After the receiver is removed and the ad destroyed, recycleBitmap runs again; it only
        // re-shows the overlay if navigation already released the bitmap.
        mAdUtility.destroyAd();
        recycleBitmap();
    }

    /**
     * Makes playback match the setting: it starts the music if enabled and silent, and pauses it
     * if disabled and playing.
     */
    private void updateMusicStatus(){
        if(MusicPlayer.shouldPlayMusic(this)){
            if(!MusicPlayer.isMusicPlaying()){
                MusicPlayer.playMusic(this);
            }
        }else{
            if(MusicPlayer.isMusicPlaying()){
                MusicPlayer.pauseMusic();
            }
        }
    }

    /**
     * Sets the shared lock flag on screen off and ignores screen on. On user present it clears the
     * flag and retries music through handleResume, which still respects the foreground check.
     */
    public class ScreenReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                if(!GameData.isOtherScreenLocked)
                    GameData.isOtherScreenLocked = true;
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {

            } else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
                if(GameData.isOtherScreenLocked){
                    GameData.isOtherScreenLocked = false;
                    handleResume();
                }
            }

        }
    }

}
