/*
 * Shows a two-page help screen in full screen under a banner ad, stepping through instruction
 * images with previous and next buttons and returning to the menu on the menu button or the device
 * back key. Touch events on the three buttons move a shared page index; each move refreshes button
 * visibility and decodes the matching image resource into one bitmap that is recycled when the
 * screen is left. Background music pauses in onPause and resumes in onResume, both gated by the
 * static GameData.isOtherScreenLocked flag. A screen-state receiver sets that flag on screen off
 * and clears it on unlock.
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
import android.graphics.drawable.Drawable;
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
import com.lorsanex.lostnumbers.data.GameConstants;
import com.lorsanex.lostnumbers.data.GameData;
import com.lorsanex.lostnumbers.music.MusicPlayer;

/**
 * Instruction to help to user play the game. It plays the role to help user to play the game.
 */
public class Instructions extends Activity implements View.OnTouchListener{
    private LinearLayout instructionBackground;
    // index of current screen
    private int index = 0;
    /**
     * Only the length of this array is read, and it bounds the page index to 0..1.
     */
    private Drawable[] instructionBackGround;
    private Button prevButton, nextButton, toMenuButton;
    /**
     * Set in onPause and cleared in onResume, so resumeMusic refuses to start music while this
     * activity is not in the foreground.
     */
    private boolean gamePaused = false;
    private AdUtility mAdUtility;
    private RelativeLayout mRlParentLayout;

    /**
     * Registered in onCreate and unregistered in onDestroy; the field is nulled afterwards so a
     * repeated onDestroy cannot unregister it twice.
     */
    private BroadcastReceiver                   mReceiver;
    /**
     * The single decoded page bitmap owned by this activity, released by recycleBitmaps.
     */
    private Bitmap                              mBitmapInstructions;
    private ImageView                           mImageViewInstructionsImage;
    /**
     * Drawable resource ids, one per page, indexed by index.
     */
    private int                                 instructionsImages[];
    /**
     * Made visible while bitmaps are released, so a loading message covers the emptied image
     * during navigation.
     */
    private RelativeLayout                      mRelativeLayoutLoadingMsg;
    /**
     * to create the main parent layout and to add all sub layout to parent layout
     */

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listens for screen off, screen on and user present so the shared lock flag can follow
        // the device lock state.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        mReceiver = new ScreenReceiver();
        registerReceiver(mReceiver, filter);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.instruction_screen);
        mRlParentLayout = (RelativeLayout)findViewById(R.id.instruction_main_bg);
        ScreenDimensionChecker.check(this);
        // The screen is measured first, and the banner size is then chosen from the matching
        // standard screen size; the ad sits at the top centre of the parent layout.
        mAdUtility = new AdUtility(this,mRlParentLayout,RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.CENTER_HORIZONTAL,
                PortingConfigForAds.getBannerSizeForCurrentScreen(ScreenDimensionChecker.getMatchingStandardScreenSize(), this),true);
        mAdUtility.getAdMob();
        RelativeLayout parentLayout = ((RelativeLayout)this.findViewById(R.id.instruction_main_bg));
        parentLayout.setBackgroundColor(Color.BLACK);

        mImageViewInstructionsImage = (ImageView) findViewById(R.id.iv_instructions_image);

        // next/prev button of instruction screen
        prevButton = (Button)findViewById(R.id.prev_inst_button);
        nextButton = (Button)findViewById(R.id.next_inst_button);

        toMenuButton = (Button)findViewById(R.id.return_to_menu_button);
        mRelativeLayoutLoadingMsg = (RelativeLayout)findViewById(R.id.rl_loading_layout);

        // setting listener
        prevButton.setOnTouchListener(this);
        nextButton.setOnTouchListener(this);
        toMenuButton.setOnTouchListener(this);

        // The resource ids must be filled before setNewInstruction, because initBitmaps indexes
        // instructionsImages with the current index.
        initInstructionImages();
        index = 0;
        setNewInstruction();
        setNextPrevButtonVisibility();
    }

    /**
     * Sizes both arrays to two pages and takes the page images from entries 5 and 6 of
     * GameConstants.OTHER_IMAGES_NAME1.
     */
    private void initInstructionImages() {
        instructionBackGround = new Drawable[2];
        instructionsImages = new int[2];
        instructionsImages[0] = GameConstants.OTHER_IMAGES_NAME1[5];
        instructionsImages[1] = GameConstants.OTHER_IMAGES_NAME1[6];
    }

    /**
     * To set the next and prev button visibility based on the instruction screen index.
     * First screen will not have prev button. Last screen will not have next button
     */
    private void setNextPrevButtonVisibility(){
        // With two pages: index 0 hides prev and shows next, and index 1 reaches length - 1, which
        // shows prev and hides next.
        if(index <= 0){
            prevButton.setVisibility(Button.INVISIBLE);
            nextButton.setVisibility(Button.VISIBLE);
        }else if(index >= instructionBackGround.length - 1){
            prevButton.setVisibility(Button.VISIBLE);
            nextButton.setVisibility(Button.INVISIBLE);
        }else{
            prevButton.setVisibility(Button.VISIBLE);
            nextButton.setVisibility(Button.VISIBLE);
        }
    }

    public void onPause(){
        super.onPause();
        gamePaused = true;
        // When the screen-off receiver has already set the lock flag, music is left alone here.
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
        // Clearing the flag before handleResume lets resumeMusic pass its !gamePaused check.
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
        // Music starts only if it is not already playing, the user setting allows it, the device
        // is not locked and the activity is in the foreground.
        if(!MusicPlayer.isMusicPlaying() && MusicPlayer.shouldPlayMusic(this) &&
                !GameData.isOtherScreenLocked && !gamePaused){
            MusicPlayer.playMusic(this);
        }
    }

    /**
     * This is implementation for the touch event on different button of this screen.
     */
    public boolean onTouch(View v, MotionEvent event) {
        // Every event returns true, so each button keeps receiving the gesture until ACTION_UP,
        // the only action that does anything.
        switch(v.getId()){
            case R.id.prev_inst_button:
            case R.id.next_inst_button:
            case R.id.return_to_menu_button:
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    // when event stoped and finger went up.
                   if(MusicPlayer.shouldPlayMusic(this)) {
                       MusicPlayer.onClickMusic();
                   }
                    switch (v.getId()) {
                        case R.id.prev_inst_button:
                            // handling prev button
                            index--;
                            // Visibility is set before wrapping. Because the button at each end is
                            // hidden, a press normally moves index only between 0 and 1 (next at 0
                            // gives 1, and next then disappears).
                            setNextPrevButtonVisibility();
                            setNewInstruction();
                            break;
                        case R.id.next_inst_button:
                            // handling next button
                            index++;
                            setNextPrevButtonVisibility();
                            setNewInstruction();
                            break;
                        case R.id.return_to_menu_button:
                            // handling return button
                            onClickBack();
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
     * To set the new instruction image based on the index. If index reach to the limit it
     * will be set to default value
     */
    private void setNewInstruction(){
        // Out-of-range indexes wrap around: with two pages, index 2 becomes 0 and index -1 becomes
        // 1 before the image is loaded.
        if(index >= instructionBackGround.length){
            index = 0;
            setNextInstructionBg();
        }else if(index < 0){
            index = instructionBackGround.length - 1;
            setNextInstructionBg();
        }else{
            setNextInstructionBg();
        }
    }

    /**
     * To set Image to the instruction based on the value of index.
     */
    private void setNextInstructionBg(){
        initBitmaps();
    }

    private void initBitmaps()
    {
        try
        {
            // If decoding runs out of memory, the bitmap is null and the image view keeps showing
            // whatever it showed before.
            mBitmapInstructions = BitmapFactory.decodeResource(getResources(),instructionsImages[index]);
        }
        catch (OutOfMemoryError ex)
        {
            ex.printStackTrace();
            mBitmapInstructions = null;
        }
        if(mBitmapInstructions != null && (!mBitmapInstructions.isRecycled()))
        mImageViewInstructionsImage.setImageBitmap(mBitmapInstructions);
    }

    private void recycleBitmaps()
    {
        // Shows the loading overlay, detaches the bitmap from the view, and only then recycles it,
        // so the view never draws a recycled bitmap.
        mRelativeLayoutLoadingMsg.setVisibility(View.VISIBLE);
        if(mImageViewInstructionsImage != null)
            mImageViewInstructionsImage.setImageBitmap(null);
        if(mBitmapInstructions != null && (!mBitmapInstructions.isRecycled()))
        {
            mBitmapInstructions.recycle();
            mBitmapInstructions = null;
        }
    }

    /**
     * Handling key event of the device
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed (true) after leaving to the menu. The volume keys update the
        // player volume and then go to the default handler; other keys are consumed without
        // action.
        boolean returnStatus = false;
        switch (keyCode) {
            // when back button pressed
            case KeyEvent.KEYCODE_BACK:
                returnStatus = false;
                onClickBack();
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

    private void onClickBack(){
        if(MusicPlayer.shouldPlayMusic(this)) {
            MusicPlayer.onClickMusic();
        }
        // Clears the shared lock flag so the menu starts with music handling enabled.
        GameData.isOtherScreenLocked = false;
        recycleBitmaps();
        finish();
        startActivity(new Intent(this,MenuScreen.class));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mReceiver != null)
        {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        mAdUtility.destroyAd();
        // onClickBack may already have released the bitmap; in that case this call finds it null
        // and only shows the loading overlay again.
        recycleBitmaps();
    }

    /**
     * Sets the shared lock flag on screen off. On user present it clears the flag and tries to
     * resume music, and screen on is ignored.
     */
    public class ScreenReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                if(!GameData.isOtherScreenLocked)
                GameData.isOtherScreenLocked = true;
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {

            } else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
                // Resumes only if screen off had set the flag, so an unlock without an earlier
                // screen-off does nothing.
                if(GameData.isOtherScreenLocked) {
                    GameData.isOtherScreenLocked = false;
                    handleResume();
                }
            }

        }
    }
}
