/*
 * Runs one level of a hidden-object game: it loads a scene bitmap through a CustomImageBitmap
 * helper, picks 15 target objects from a per-level XML resource, and turns taps on a two-way
 * scrollable scene into hit tests against those objects. A one-second countdown drives a
 * ProgressBar and ends the level at zero, while a separate hint timer counts 60 ticks before the
 * hint button can be used again. Pause, screen lock, back key and out-of-memory paths write
 * progress to a file, and onStart either restores that file or starts a fresh game. Most state
 * shared across screens lives in static GameData fields, so the order of lifecycle calls decides
 * what gets saved and restarted. Finishing a level records a best time, may unlock the next level,
 * and shows a video or fullscreen ad before the completion screen.
 */
package com.lorsanex.lostnumbers.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsanex.lostnumbers.ads.AdUtility;
import com.lorsanex.lostnumbers.config.PortingConfigForAds;
import com.lorsanex.lostnumbers.config.ScreenDimensionChecker;
import com.lorsanex.lostnumbers.data.GameConstants;
import com.lorsanex.lostnumbers.data.GameData;
import com.lorsanex.lostnumbers.model.Dimension;
import com.lorsanex.lostnumbers.music.MusicPlayer;
import com.lorsanex.lostnumbers.parser.DataSaveRetriveManager;
import com.lorsanex.lostnumbers.parser.GameLevelDataSaveRetrieveManager;
import com.lorsanex.lostnumbers.parser.PixelParser;
import com.lorsanex.lostnumbers.parser.PlayGameScreenIdManager;
import com.lorsanex.lostnumbers.parser.UniqueObjectsParser;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyVideoAd;
import com.revmob.RevMob;
import com.revmob.ads.fullscreen.RevMobFullscreen;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is its own touch listener for every control and the scene image, receives
 * CustomImageBitmap callbacks that redraw the scene, and listens for AdColony ad events and
 * availability changes.
 */
public class PlayingGameScreen extends Activity implements View.OnTouchListener,
		ICustomImageCallbacks, AdColonyAdListener,
		AdColonyAdAvailabilityListener {

	// views relative to play game screen

	private RelativeLayout gamePlayRelativeLayOut;
	/**
	 * Its scroll offsets are added to raw touch coordinates to turn a screen tap into a position
	 * on the scene image.
	 */
	private TwoDScroll mTwoDScroll;
	/**
	 * Holds the scene ImageView plus every overlay (ticks, wrong-tap marks, hint image,
	 * unique-object button); showImageBitmap empties it, so overlays must be re-added after each
	 * redraw.
	 */
	private RelativeLayout scrollableScenesChildRelativeLayout;
	private LinearLayout statusLayout;
	private TextView tapButtonForStatusBar;
	private ImageView animalImageView, necessityImageView, goldImageView,
			fruitImageView, hintImageView;
	private ProgressBar progressBarForTimer;
	private Button soundSettingButton, pauseButton, hintButton;
	private RelativeLayout masterLayout;
	private RelativeLayout mRelativeLayoutLoadingMsg;

	// variables used to define screen variables

	private Timer timerForHint;
	/**
	 * Created once and reused by every showImageBitmap call; it carries IMAGE_VIEW_ID so onTouch
	 * can route taps to it.
	 */
	private ImageView sceneImageView;
	private Bitmap environment_bitmap = null;
	private Bitmap hidingObject_bitmap = null;
	/**
	 * Lower bound, in pixels, that the halving loop in initBitMapImage2 keeps the decoded width
	 * and height from falling below.
	 */
	private final int REQUIRED_SIZE = 500; // Change this to scale iamge

	/**
	 * Power-of-two sample size chosen by initBitMapImage2; starts at 1.
	 */
	private int scale = 1;
	private float fImageWidth = 0;
	private float fImageHeight = 0;
	private float xOnScreen = 0;
	private float yOnScreen = 0;
	private float xOnScroll = 0;
	private float yOnScroll = 0;
	/**
	 * Tap position in scene coordinates; set by onTouch or by a hint click and read by
	 * handlePlayerTouchOnImage.
	 */
	private float xOnImage = 0;
	private float yOnImage = 0;
	/**
	 * Top-left of the current general-object hint in scaled scene coordinates, reused as the tap
	 * point when that hint is clicked.
	 */
	private int hintX, hintY;
	/**
	 * Per-session object lists; created in initPlayGameScreenView and set to null by
	 * doBeforeFinishAcitivity, which is why the image tap path checks it for null.
	 */
	private GameData playerGameData;
	private Random random = new Random();

	// Ads related stuff
	private AdUtility mAdUtility;
	/**
	 * Static so the last availability reported by AdColony is seen by later instances of this
	 * screen.
	 */
	private static boolean isAdcolonyAvail;
	private RevMobFullscreen mRevMobFullScreen;

	/**
	 * Registered in onCreate; unregistered by either onDestroy or doBeforeFinishAcitivity, and set
	 * to null there so the second caller skips it.
	 */
	private BroadcastReceiver mReceiver;

	// variables used for timer
	private Timer timerForGame;
	/**
	 * Holds the remaining seconds that handleGamePause copies into GameData.gameTimeWhenPaused.
	 */
	private TimerHandlerForGame timerHandlerForGame;

	private TimerHandlerForHint timerHandlerForHint;

	/**
	 * True while the status bar is slid in; it is written to and read back from the save file.
	 */
	private Boolean isStatusDisplayed = false;

	private CustomImageBitmap mCustomImageBitmap;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Screen-off and user-present broadcasts set and clear GameData.gameScreenLocked in
		// ScreenReceiver, so play resumes on unlock rather than when the screen merely turns on.
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		mReceiver = new ScreenReceiver();
		registerReceiver(mReceiver, filter);

		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// A window feature has to be requested before setContentView adds content, so this call
		// must stay above the next line.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.play_game_screen);

		// setting windows size
		ScreenDimensionChecker.check(this);

		// Ads related stuff
		masterLayout = (RelativeLayout) findViewById(R.id.master_layout);

		// Banner sized for the matched standard screen size and placed at the top centre of the
		// master layout.
		mAdUtility = new AdUtility(
				this,
				masterLayout,
				RelativeLayout.ALIGN_PARENT_TOP,
				RelativeLayout.CENTER_HORIZONTAL,
				PortingConfigForAds
						.getBannerSizeForCurrentScreen(
								ScreenDimensionChecker
										.getMatchingStandardScreenSize(), this),
				true);
		mAdUtility.getAdMob();
		AdColony.configure(this, "version:1.0,store:google",
				"YOUR_ADCOLONY_APP_ID", "YOUR_ADCOLONY_ZONE_ID");
		// Availability changes update isAdcolonyAvail, which handleLevelCompletion reads to choose
		// between the video ad and the fullscreen ad.
		AdColony.addAdAvailabilityListener(this);

		mRelativeLayoutLoadingMsg = (RelativeLayout) findViewById(R.id.rl_loading_layout);

		Display display = getWindowManager().getDefaultDisplay();
		// Screen size is kept in static ActivityConstants fields for use outside this activity.
		ActivityConstants.SCREEN_WIDTH = display.getWidth();
		ActivityConstants.SCREEN_HEIGHT = display.getHeight();

		// Views are bound here and again in onStart; the second call re-finds the same views and
		// re-attaches the listeners.
		initializeViews();

		// Scene resources are indexed by level minus one, so level 1 uses element 0; the helper
		// reports readiness through onBitmapInitialization, which draws the scene.
		mCustomImageBitmap = new CustomImageBitmap(this, GameConstants.SCENE_NAME1[GameData.getGameLevel(this)-1]);
		mCustomImageBitmap.setCustomImageCallbackListener(this);
		mCustomImageBitmap.initialise();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Each start rebinds views and then either restores a saved game or begins a new one,
		// because initPlayGameScreenView always creates a fresh GameData.
		initializeViews();
		// We are checking here whether previous game data is saved or not .
		initPlayGameScreenView();
	}

	private void initializeViews() {

		gamePlayRelativeLayOut = (RelativeLayout) findViewById(R.id.play_game_relative_layout);

		progressBarForTimer = (ProgressBar) findViewById(R.id.progress_bar_for_timer);
		// 600 is the base countdown length; a level with a puzzle bonus starts above the maximum,
		// and the bar shows full until the value drops below 600.
		progressBarForTimer
				.setMax(600);

		soundSettingButton = (Button) findViewById(R.id.music_small_button);
		setSoundSettingButtonDrawable();

		pauseButton = (Button) findViewById(R.id.pause_game_button);
		hintButton = (Button) findViewById(R.id.hint_button);

		statusLayout = (LinearLayout) findViewById(R.id.status_layout);
		tapButtonForStatusBar = (TextView) findViewById(R.id.tap_for_status_bar);

		mTwoDScroll = (TwoDScroll) findViewById(R.id.scene_scroller);
		scrollableScenesChildRelativeLayout = (RelativeLayout) findViewById(R.id.scene_container);

		// Every control shares onTouch, which tells them apart by view id.
		statusLayout.setOnTouchListener(this);
		pauseButton.setOnTouchListener(this);
		hintButton.setOnTouchListener(this);
		soundSettingButton.setOnTouchListener(this);
		tapButtonForStatusBar.setOnTouchListener(this);

	}

	private void handleSaveInstance() {
		// Pausing first copies the live countdown and hint counts into GameData, so the file
		// written below holds current values.
		handleGamePause();
		DataSaveRetriveManager dataSaveRetriveManager = new DataSaveRetriveManager();
		DataSaveRetriveManager.isStatusDisplayed = isStatusDisplayed;

		// In unique-object mode the general object lists are written as null, and only the
		// flag-driven state is kept.
		if (!GameData.findUniqueObjectFlag) {
			DataSaveRetriveManager.objectList = playerGameData.pixelList;
			DataSaveRetriveManager.positionList = playerGameData.foundObjectsPostionList;
		} else {
			DataSaveRetriveManager.objectList = null;
			DataSaveRetriveManager.positionList = null;
		}
		dataSaveRetriveManager.saveDataToFile(this);
		// Level progress is written alongside the game snapshot so both survive together.
		saveGameLevelInfo();
	}

	private void saveGameLevelInfo() {
		GameLevelDataSaveRetrieveManager gameLevelDataSaveRetrieveManager = new GameLevelDataSaveRetrieveManager();
		gameLevelDataSaveRetrieveManager.saveGameLevelDataToFile(this);
	}

	private void restoreGameLevelInfo() {
		// Only reads the level file when the manager reports there is saved level data to restore.
		if (GameLevelDataSaveRetrieveManager.shouldRestoreGameLevelData(this)) {
			GameLevelDataSaveRetrieveManager gameLevelDataSaveRetrieveManager = new GameLevelDataSaveRetrieveManager();
			gameLevelDataSaveRetrieveManager
					.retrieveSavedGameLevelDataFromFile(this);
		}

	}

	private void handleRestoreInstance() {
		// Order matters: level info first, then the game snapshot, then the scene redraw, which
		// clears the container before the found ticks are added back.
		restoreGameLevelInfo();
		DataSaveRetriveManager dataSaveRetriveManager = new DataSaveRetriveManager();
		dataSaveRetriveManager.retriveSavedDataFromFile(this);
		isStatusDisplayed = DataSaveRetriveManager.isStatusDisplayed;

		showImageBitmap();

		// The lists come from static fields that retriveSavedDataFromFile has just filled.
		playerGameData.pixelList = DataSaveRetriveManager.objectList;
		playerGameData.foundObjectsPostionList = DataSaveRetriveManager.positionList;

		setObjectToFindList();
		showFoundObjects();
		// Any running countdown is cancelled before a new one starts from the saved remaining
		// seconds.
		closeTimerForGame();

		setGameTimer(GameData.gameTimeWhenPaused);

		// A hint that was in use when saving is reinstated, which either resumes its cooldown or
		// shows a new hint image.
		if (GameData.isHintButtonEnabled) {
			handleHint();
		}

		// A status bar that was open at save time is slid out, leaving it hidden after restore.
		if (isStatusDisplayed == true) {
			isStatusDisplayed = false;
			startStatusAnimationPopOut();
		}
		// The snapshot is removed once applied, so a later start begins a new game unless
		// something saves again.
		DataSaveRetriveManager.deleteSavedFile(this);
	}

	private void showFoundObjects() {
		ImageView foundImageView;
		float x, y;

		for (int i = 0; i < playerGameData.foundObjectsPostionList.size(); i++) {

			// Coordinates were stored as boxed floats by FoundObjectPosition and are read back
			// through toString and parseFloat.
			x = Float.parseFloat(playerGameData.foundObjectsPostionList.get(i).points.get("X").toString());
			y = Float.parseFloat(playerGameData.foundObjectsPostionList.get(i).points.get("Y").toString());

			foundImageView = new ImageView(this);
			foundImageView.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tick));

			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					30, 30);

			// Each 30x30-pixel tick is placed with its top-left corner at the tap point where the
			// object was found.
			layoutParams.leftMargin = (int) x;
			layoutParams.topMargin = (int) y;

			foundImageView.setLayoutParams(layoutParams);

			scrollableScenesChildRelativeLayout.addView(foundImageView);
		}

	}

	private void startStatusAnimationPopOut() {
		Animation animation = AnimationUtils
				.loadAnimation(this, R.anim.bottom_out);

		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);

				// A negative bottom margin pushes the status layout mostly off the bottom edge;
				// three device models use tuned offsets of -66, -60 and -85, and every other model
				// uses -48.
				if (android.os.Build.MODEL.equalsIgnoreCase("Nexus 7")) {
					param.bottomMargin = -66;

				} else if (android.os.Build.MODEL.equalsIgnoreCase("GT-S7562")) {
					param.bottomMargin = -60;
				} else if (android.os.Build.MODEL.equalsIgnoreCase("GT-I9300")) {
					param.bottomMargin = -85;
				} else {
					param.bottomMargin = -48;
				}
				// The new margin is applied only when the slide-out animation ends, so the bar
				// animates from its open position.
				statusLayout.setLayoutParams(param);

			}
		});

		statusLayout.clearAnimation();
		statusLayout.startAnimation(animation);
	}

	private void startStatusAnimationPopIn() {
		Animation popInAnimation = AnimationUtils.loadAnimation(this,
				R.anim.bottom_in);
		popInAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

				RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);

				// The margin is reset at the start of the slide-in so the whole bar is inside the
				// layout while it animates.
				param.bottomMargin = 0;

				statusLayout.setLayoutParams(param);

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}
		});

		// Clearing first stops any slide still in progress before the new one starts.
		statusLayout.clearAnimation();
		statusLayout.startAnimation(popInAnimation);
	}

	private void setGameTimer(int second) {
		// No countdown is started while the screen is locked; handleGameResume starts one after
		// unlock.
		if (!GameData.gameScreenLocked) {
			timerHandlerForGame = new TimerHandlerForGame();
			timerHandlerForGame.setCurrentTime(second);
			// Cancelling the previous timer keeps only one countdown running.
			closeTimerForGame();
			this.timerForGame = new Timer();
			// The first tick runs at once and then every second; each tick decrements before
			// showing, so a start of 630 first shows 629.
			this.timerForGame.schedule(timerHandlerForGame, 0, 1000);
		}
	}

	private void prepareObjectsList() {
		// Both lists start empty for a new game.
		playerGameData.pixelList = new ArrayList<PixelParser.Item>();
		playerGameData.foundObjectsPostionList = new ArrayList<FoundObjectPosition>();

		Resources resources = this.getResources();
		InputStream inputStream = resources
				.openRawResource(GameConstants.GENERAL_OBJECT_XML_NAME1[GameData.getGameLevel(this)-1]);
		try {
			PixelParser pixelParser = new PixelParser();
			pixelParser.parse(inputStream);
			PixelParser.RssFeed feed = pixelParser.getFeed();

			ArrayList<PixelParser.Item> pixelList = feed.getItems();

			// Removing each pick from the parsed list keeps the 15 targets distinct; any exception
			// while parsing or picking leaves pixelList with whatever was added before it.
			for (int i = 0; i < 15; i++) {
				playerGameData.pixelList.add(pixelList.remove(random
						.nextInt(pixelList.size())));
			}

		} catch (Exception e) {

		}

	}

	private void initBitMapImage2() {

		// Decoding bounds & finding a sample size for the required size.
		BitmapFactory.Options bfOptions = new BitmapFactory.Options();
		// Bounds-only decoding fills outWidth and outHeight without loading any pixels.
		bfOptions.inJustDecodeBounds = true;

		BitmapFactory.decodeResource(getResources(), GameConstants.SCENE_NAME1[GameData.getGameLevel(this)-1],
				bfOptions);
		// Halves until another halving would drop a side below 500; for a 2048x1536 source, scale
		// 1 gives 1024 and 768, so scale becomes 2, then 512 and 384 stops the loop and the image
		// decodes at 1024x768.
		while (true) {
			if ((bfOptions.outWidth / scale / 2 < REQUIRED_SIZE)
					|| (bfOptions.outHeight / scale / 2 < REQUIRED_SIZE))
				break;
			scale *= 2;

		}

		// Decode with inSampleSize
		BitmapFactory.Options bfOptions2 = new BitmapFactory.Options();
		bfOptions2.inSampleSize = scale;

		environment_bitmap = BitmapFactory.decodeResource(getResources(),
				GameConstants.SCENE_NAME1[GameData.getGameLevel(this)-1], bfOptions2);

		fImageWidth = environment_bitmap.getWidth();
		fImageHeight = environment_bitmap.getHeight();
	}
	
	private void showImageBitmap() {
		// Size comes from the helper's current zoom level, so the ImageView matches the scaled
		// bitmap exactly.
		Dimension currentImageDimen = mCustomImageBitmap.getCurrentScaledBitmapDimension();

		if (scrollableScenesChildRelativeLayout != null) {
			// This also removes all ticks, hints and the unique-object button, which callers must
			// add back afterwards.
			scrollableScenesChildRelativeLayout.removeAllViews();
		}

		RelativeLayout.LayoutParams layoutParamForImageView = new RelativeLayout.LayoutParams(currentImageDimen.width,
				currentImageDimen.heght);
		if (sceneImageView == null) {
			sceneImageView = new ImageView(this);
		}

		sceneImageView.setLayoutParams(layoutParamForImageView);
		sceneImageView.setImageBitmap(mCustomImageBitmap.getBitmap());
		scrollableScenesChildRelativeLayout.addView(sceneImageView);
		sceneImageView.setOnTouchListener(this);
		sceneImageView.setEnabled(true);
		// The id lets onTouch send taps on the scene into the image branch.
		sceneImageView.setId(ActivityConstants.IMAGE_VIEW_ID);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and every key other than volume up or down are consumed; volume keys go to super so
		// the system still changes the volume.
		boolean status = false;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			status = false;
			if (MusicPlayer.shouldPlayMusic(this)) {
				MusicPlayer.onClickMusic();
			}
			// Back pauses, saves and opens the exit confirmation screen.
			onSelectBackFromGameScreen();
			break;

		case KeyEvent.KEYCODE_VOLUME_UP:
			status = true;
			MusicPlayer.updateVolume();
			break;

		case KeyEvent.KEYCODE_VOLUME_DOWN:
			status = true;
			MusicPlayer.updateVolume();
			break;
		}

		if (status) {
			return super.onKeyDown(keyCode, event);
		} else {
			return true;
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The static flag lets onRestoreInstanceState know a save ran; the state itself is written
		// to a file rather than to the Bundle.
		GameData.shouldRestoreInstance = true;
		handleSaveInstance();
	}

	@Override
	public void onRestoreInstanceState(Bundle inState) {
		if (GameData.shouldRestoreInstance) {
			handleRestoreInstance();
			// Cleared after one restore so a repeated call does not apply the file again.
			GameData.shouldRestoreInstance = false;
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Timers are cancelled so their tasks stop posting work to views of a destroyed activity.
		closeTimerForGame();
		closeTimerForHint();

		// The null check covers the case where doBeforeFinishAcitivity already unregistered the
		// receiver.
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}

		if (environment_bitmap != null) {
			environment_bitmap.recycle();
			environment_bitmap = null;
		}

		// Ad views are torn down here and the scene bitmap is released right after.
		mAdUtility.destroyAd();
		recycleBitmap();
	}

	/**
	 * Brings the player in line with the stored sound setting: it starts if allowed and idle, and
	 * pauses if disallowed and playing.
	 */
	private void updateMusicStatus() {
		if (MusicPlayer.shouldPlayMusic(this)) {
			if (!MusicPlayer.isMusicPlaying()) {
				MusicPlayer.playMusic(this);
			}
		} else {
			if (MusicPlayer.isMusicPlaying()) {
				MusicPlayer.pauseMusic();
			}
		}
	}

	private void setSoundSettingButtonDrawable() {
		// Picks the on or off icon from the same setting that gates every sound call.
		if (MusicPlayer.shouldPlayMusic(this)) {
			soundSettingButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.sound_small_on));
		} else {
			soundSettingButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.sound_small_off));
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		AdColony.pause();
		// gamePaused is set even while locked; pause bookkeeping and music pausing run only when
		// the screen is not locked.
		GameData.gamePaused = true;
		if (!GameData.gameScreenLocked) {
			handleGamePause();
			if (MusicPlayer.isMusicPlaying()) {
				MusicPlayer.pauseMusic();
			}
		}
	}

	private void handleGamePause() {
		// Pause bookkeeping applies only on SCREEN_ID_PLAY_GAME. showUniqueObjectAlert sets
		// SCREEN_ID_FIND_UNIQUE_OBJ_ALERT, after which pausing no longer saves the timers.
		if (PlayGameScreenIdManager.getScreenId(this) == ActivityConstants.SCREEN_ID_PLAY_GAME) {

			// restartTimer tells handleGameResume that a countdown needs starting again.
			GameData.restartTimer = true;
			if (timerForGame != null) {
				// Remaining seconds are copied before cancelling, because the handler is not
				// reused after the timer is closed.
				GameData.gameTimeWhenPaused = timerHandlerForGame.currentValue;
				closeTimerForGame();
			}
			if (GameData.isHintButtonEnabled) {
				// The hint image is dropped here and rebuilt by handleHint on resume.
				if (hintImageView != null) {
					scrollableScenesChildRelativeLayout.removeView(hintImageView);
					hintImageView = null;
				}
				if (timerForHint != null) {
					GameData.hintTimeWhenPaused = timerHandlerForHint
							.getHintTimer();
					closeTimerForHint();
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// A new fullscreen ad object is created on each resume; handleLevelCompletion shows it.
		mRevMobFullScreen = RevMob.start(this).createFullscreen(this, null);
		AdColony.resume(this);
		// Clearing the flag before handleGameResume lets that method go past its gamePaused check.
		if (GameData.gamePaused) {
			GameData.gamePaused = false;
		}
		if (!GameData.gameScreenLocked) {
			handleGameResume();
		}
	}

	private void resumeMusic() {
		// Music restarts only when idle, allowed by the setting, and the game is neither locked
		// nor paused.
		if ((!MusicPlayer.isMusicPlaying())
				&& MusicPlayer.shouldPlayMusic(this)
				&& !GameData.gameScreenLocked && !GameData.gamePaused) {
			MusicPlayer.playMusic(this);
		}
	}

	private void handleGameResume() {
		// Called from onResume, from ScreenReceiver on unlock and from initPlayGameScreenView
		// after a restore.
		if (!GameData.gamePaused) {
			resumeMusic();
			if ((PlayGameScreenIdManager.getScreenId(this) == ActivityConstants.SCREEN_ID_PLAY_GAME)) {
				// restartTimer is cleared as soon as it is used, so one pause leads to at most one
				// restart of the countdown and hint.
				if (GameData.restartTimer && !GameData.gameScreenLocked) {
					GameData.restartTimer = false;
					setGameTimer(GameData.gameTimeWhenPaused);
					if (GameData.isHintButtonEnabled) {
						handleHint();
					}
				}
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {

		// Only the scene image carries IMAGE_VIEW_ID, set in showImageBitmap. This case falls
		// through, so image taps use the same ACTION_DOWN/ACTION_UP dispatch below as the buttons.
		case ActivityConstants.IMAGE_VIEW_ID: // for image gesture...

		case R.id.status_layout:
		case R.id.tap_for_status_bar:
		case R.id.pause_game_button:
		case R.id.hint_button:
		case R.id.music_small_button:
			// Every listed view shares this action switch: a press only changes the pause button
			// drawable, and all real actions run on finger lift.
			switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN: // when finger is pressed...
				switch (v.getId()) {
				case R.id.pause_game_button:
					pauseButton.setBackgroundDrawable(ActivityConstants
							.getDrawableForTouchGuesture(this,
									R.drawable.pause_button));
					break;
				}
				break;

			case MotionEvent.ACTION_UP: // when finger is lifted...
				switch (v.getId()) {

				case ActivityConstants.IMAGE_VIEW_ID:
					if (playerGameData != null) {

						// Raw screen coordinates plus the scroll offset give the scene position; a
						// raw tap at (100, 200) with scroll (300, 50) becomes (400, 250).
						xOnScreen = event.getRawX();
						yOnScreen = event.getRawY();

						xOnScroll = mTwoDScroll.getScrollX();
						yOnScroll = mTwoDScroll.getScrollY();

						xOnImage = xOnScroll + xOnScreen;
						yOnImage = yOnScroll + yOnScreen;

						// Since it is find unique number, player can not
						// perform
						// the
						// game play action...
						if (!GameData.findUniqueObjectFlag) {
							handlePlayerTouchOnImage();
						}
					}

					break;

				case R.id.tap_for_status_bar:
					if (MusicPlayer.shouldPlayMusic(this)) {
						MusicPlayer.onClickMusic();
					}
					handleStatusPopUpWindowDispaly();
					break;

				case R.id.pause_game_button:
					if (MusicPlayer.shouldPlayMusic(this)) {
						MusicPlayer.onClickMusic();
					}
					pauseButton.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.pause_button));
					onSelectBackFromGameScreen();
					break;

				case R.id.hint_button:
					// A press starts a hint only when none is in use; the button drawable is set
					// on every lift.
					if (!GameData.isHintButtonEnabled) {
						if (MusicPlayer.shouldPlayMusic(this)) {
							MusicPlayer.onClickMusic();
						}
						GameData.isHintButtonEnabled = true;
						handleHint();
					}
					v.setBackgroundDrawable(ActivityConstants
							.getDrawableForTouchGuesture(this,
									R.drawable.hint_enabled));
					break;

				case R.id.music_small_button:
					if (MusicPlayer.shouldPlayMusic(this)) {
						MusicPlayer.onClickMusic();
					}
					// Inverts the stored setting; the click sound plays only if sound was on
					// before the toggle.
					MusicPlayer.setMusicPlay(this,
							!MusicPlayer.shouldPlayMusic(this));
					updateMusicStatus();
					setSoundSettingButtonDrawable();
					break;
				}
				break;
			}
			break;
		default:
			break;
		}

		// Every touch that reaches here is consumed, including presses that change nothing.
		return true;
	}

	private void handleHint() {

		// An open status bar is slid out before a hint is shown.
		if (isStatusDisplayed == true) {
			isStatusDisplayed = false;
			startStatusAnimationPopOut();
		}

		// With a cooldown already counting, only the timer restarts from its saved count and no
		// hint image is shown.
		if (GameData.hintTimerRunning) {
			initHintActivationTimer();
		} else {
			if (hintImageView != null) {
				scrollableScenesChildRelativeLayout.removeView(hintImageView);
				hintImageView = null;
			}
			// Unique-object mode points the hint at the unique point; otherwise a random remaining
			// object is chosen.
			if (GameData.findUniqueObjectFlag) {
				initHintImageForUniqueObject();
			} else {
				initHintImageForGeneralObject();
			}

			// Clicking the hint starts the cooldown and then counts as finding its target, through
			// the same paths a real tap uses.
			hintImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					scrollableScenesChildRelativeLayout
							.removeView(hintImageView);
					initHintActivationTimer();
					if (GameData.findUniqueObjectFlag) {
						handleUniqueNumberFoundEvent();
					} else {
						xOnImage = hintX;
						yOnImage = hintY;
						handlePlayerTouchOnImage();
					}
				}
			});
		}
	}

	private void initHintImageForUniqueObject() {
		hintImageView = new ImageView(this);
		RelativeLayout.LayoutParams hintImageViewParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The point is shifted by 15 dp and the result scaled by density; at density 2 with x 400,
		// that is getDIP(400 - 30), giving a margin of 740.
		hintImageViewParam.leftMargin = getDIP(playerGameData.uniqueObjectPoint.x
				- getDIP(15));
		hintImageViewParam.topMargin = getDIP(playerGameData.uniqueObjectPoint.y
				- getDIP(15));
		hintImageView.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.hint_image));

		scrollableScenesChildRelativeLayout.addView(hintImageView,
				hintImageViewParam);
	}

	private void initHintImageForGeneralObject() {

		// Any object still left in pixelList can be chosen.
		PixelParser.Item hintItem = playerGameData.pixelList.get(random
				.nextInt(playerGameData.pixelList.size()));

		// Polygon corners are stored as strings in the item's table and parsed to ints.
		int x1 = Integer.parseInt(hintItem.lists.get("x1").toString());
		int x2 = Integer.parseInt(hintItem.lists.get("x2").toString());
		int x3 = Integer.parseInt(hintItem.lists.get("x3").toString());
		int x4 = Integer.parseInt(hintItem.lists.get("x4").toString());

		int y1 = Integer.parseInt(hintItem.lists.get("y1").toString());
		int y2 = Integer.parseInt(hintItem.lists.get("y2").toString());
		int y3 = Integer.parseInt(hintItem.lists.get("y4").toString());
		int y4 = Integer.parseInt(hintItem.lists.get("y3").toString());

		hintImageView = new ImageView(this);

		// Coordinates are given for a 1024x768 scene, scale them to the current bitmap
		Dimension dimenOfScaledImage = mCustomImageBitmap.getCurrentScaledBitmapDimension();
		// A corner at x1 = 512 on a scene scaled to 2048 wide becomes (512 / 1024) * 2048 = 1024.
		x1 = (int) ((x1/1024.0f)*dimenOfScaledImage.width);
		x2 = (int) ((x2/1024.0f)*dimenOfScaledImage.width);
		x3 = (int) ((x3/1024.0f)*dimenOfScaledImage.width);
		x4 = (int) ((x4/1024.0f)*dimenOfScaledImage.width);
		
		y1 = (int) ((y1/768.0f)*dimenOfScaledImage.heght);
		y2 = (int) ((y2/768.0f)*dimenOfScaledImage.heght);
		y3 = (int) ((y3/768.0f)*dimenOfScaledImage.heght);
		y4 = (int) ((y4/768.0f)*dimenOfScaledImage.heght);
		
		RelativeLayout.LayoutParams hintImageViewParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		// The hint image's top-left corner sits on the first scaled corner, and that point is kept
		// as the tap position for a hint click.
		hintImageViewParam.leftMargin = x1;
		hintImageViewParam.topMargin = y1;
		hintX = x1;
		hintY = y1;

		hintImageView.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.hint_image));

		scrollableScenesChildRelativeLayout.addView(hintImageView,
				hintImageViewParam);
	}

	private void initHintActivationTimer() {
		// Dropping the reference stops handleGamePause from trying to remove a hint image that is
		// already gone.
		hintImageView = null;
		closeTimerForHint();
		this.timerForHint = new Timer();
		timerHandlerForHint = new TimerHandlerForHint();

		// A running cooldown continues from its saved count, for example 25 leaves 35 more ticks
		// to reach 60; otherwise it starts at 0 and marks the cooldown as running.
		if (GameData.hintTimerRunning) {
			timerHandlerForHint.setHintTimer(GameData.hintTimeWhenPaused);
		} else {
			GameData.hintTimerRunning = true;
			timerHandlerForHint.setHintTimer(0);
		}

		// Ticks fire at once and then every second.
		this.timerForHint.schedule(timerHandlerForHint, 0, 1000);
	}

	private void handleStatusPopUpWindowDispaly() {
		// Toggles the bar and keeps isStatusDisplayed in step with the animation that was started.
		if (isStatusDisplayed == true) {
			isStatusDisplayed = false;
			startStatusAnimationPopOut();
		} else {
			isStatusDisplayed = true;
			startStatusAnimationPopIn();
		}
	}

	private void handlePlayerTouchOnImage() {
		
		Dimension currentScaledImageDimen = mCustomImageBitmap.getCurrentScaledBitmapDimension();
		
		// Scaled dimensions are passed so the tap can be checked against the current bitmap size;
		// a polygon comes back on a hit and null on a miss.
		GameData.Polygon foundPolygon = playerGameData.varifyObjectFoundOrNot(
				(int) xOnImage, (int) yOnImage , currentScaledImageDimen.width,  currentScaledImageDimen.heght);
		if (foundPolygon != null) {
			if (MusicPlayer.shouldPlayMusic(this)) {
				MusicPlayer.onObjFoundMusic();
			}
			// The tick is placed at the mean of the four vertices; x values 100, 140, 140 and 100
			// give 120.
			new FoundObjectAnimation((foundPolygon.vertices[0].x
					+ foundPolygon.vertices[1].x + foundPolygon.vertices[2].x + foundPolygon.vertices[3].x) / 4,
					(foundPolygon.vertices[0].y + foundPolygon.vertices[1].y
							+ foundPolygon.vertices[2].y + foundPolygon.vertices[3].y) / 4).start();

			// The tap point, not the polygon centre, is stored, and showFoundObjects uses it to
			// redraw ticks after a restore.
			FoundObjectPosition foundObjectPosition = new FoundObjectPosition(
					xOnImage, yOnImage);
			playerGameData.foundObjectsPostionList.add(foundObjectPosition);

			// The list shown in the status bar is rebuilt from pixelList after every hit.
			setObjectToFindList();

			// Once pixelList is empty, completion runs one second later, after the tick animation
			// has started.
			if (playerGameData.pixelList.size() <= 0) {
				(new Timer()).schedule(new GameCompletedTask(), 1000);
			}
		} else {
			// object not found...
			new ObjectNotFoundAnimation((int) xOnImage, (int) yOnImage).start();
		}
	}

	private void updateBestTimeForThisLevel() {
		int gameLevel = GameData.getGameLevel(this);
		// A best time is recorded only while the countdown timer is still live.
		if (timerForGame != null) {
			// Time used equals the start value minus what is left; with a bonus of 30 and 500
			// seconds left that is 630 - 500 = 130.
			GameData.currentBestTime = GameData
					.getPuzzleBonusForThisLevel(this)
					+ 600
					- timerHandlerForGame.currentValue;
			// 600 marks a level with no recorded time. Otherwise the stored value is replaced only
			// when the new one is smaller.
			if (GameData.bestTimeTaken[gameLevel - 1] == 600) {
				GameData.bestTimeTaken[gameLevel - 1] = GameData.currentBestTime;
			} else if (GameData.bestTimeTaken[gameLevel - 1] > GameData.currentBestTime) {
				GameData.bestTimeTaken[gameLevel - 1] = GameData.currentBestTime;
			}
			closeTimerForGame();
		}
	}

	/**
	 * Timer tasks run off the UI thread, so the alert work is posted back with runOnUiThread.
	 */
	private class ShowUniqueObjAlertTask extends TimerTask {
		@Override
		public void run() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showUniqueObjectAlert();
				}
			});
		}
	}

	private class GameCompletedTask extends TimerTask {

		@Override
		public void run() {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					
						// The hint timer stops first, then the best time is taken while the game
						// timer still exists, then the level is closed out.
						closeTimerForHint();
						updateBestTimeForThisLevel();
						handleLevelCompletion();		
				}
			});
		}
	}

	private class TimerHandlerForGame extends TimerTask {

		/**
		 * Written on the timer thread and read on the UI thread by writeTimer and handleGamePause.
		 */
		private int currentValue;
		@Override
		public void run() {
			// Each tick above zero decrements and posts the new value to the progress bar.
			if (currentValue > 0) {
				
				currentValue--;
				runOnUiThread(writeTimer);

				}else synchronized (PlayingGameScreen.this) {
					if (timerForGame != null) {
						timerForGame.cancel();
						timerForGame = null;
						runOnUiThread(timeOver);
					}
				}
		}
		
		private Runnable writeTimer  = new Runnable() {
			
			@Override
			public void run() {
				progressBarForTimer.setProgress(currentValue);
			}
		};

		private Runnable timeOver = new Runnable() {

			@Override
			public void run() {
				timeOver();
			}
		};

		public void setCurrentTime(int currentTime) {
			currentValue = currentTime;
		}
	}

	private class TimerHandlerForHint extends TimerTask {
		/**
		 * Counts one-second hint cooldown ticks; it is saved into GameData.hintTimeWhenPaused when
		 * the timer closes.
		 */
		int timerCouner;

		public void setHintTimer(int time) {
			timerCouner = time;
		}

		public int getHintTimer() {
			return timerCouner;
		}

		@Override
		public void run() {
			timerCouner++;
			// At 60 ticks both hint flags clear, which lets the hint button start a new hint, and
			// the UI is told the hint is ready.
			if (timerCouner >= 60) {

				GameData.isHintButtonEnabled = false;
				GameData.hintTimerRunning = false;
				runOnUiThread(hintTimeOver);

			} else {
				// Earlier ticks keep both flags set while the cooldown runs.
				GameData.isHintButtonEnabled = true;
				GameData.hintTimerRunning = true;
			}
		}

		Runnable hintTimeOver = new Runnable() {

			@Override
			public void run() {
				hintButton.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.hint_enabled));

				if (MusicPlayer.shouldPlayMusic(PlayingGameScreen.this)) {
					MusicPlayer.playHintEnabledMusic(PlayingGameScreen.this);
				}
				// Closing the timer also stores the final count in GameData.
				closeTimerForHint();
			}
		};
	}

	// Closing timer for game ...
	public synchronized void closeTimerForGame() {
		// Synchronized with the zero branch of TimerHandlerForGame so cancelling and nulling never
		// interleave with it.
		if (timerForGame != null) {
			timerForGame.cancel();
			timerForGame = null;
		}
	}

	// Closing timer for hint ...
	private void closeTimerForHint() {
		if (timerForHint != null) {
			// The count is stored before cancelling so a pause and resume continue from it.
			GameData.hintTimeWhenPaused = timerHandlerForHint.getHintTimer();
			timerForHint.cancel();
			timerForHint = null;
		}
	}

	private void timeOver() {
		doBeforeFinishAcitivity();
		// The saved snapshot is deleted so an expired game is not resumed next time.
		DataSaveRetriveManager.deleteSavedFile(this);
		recycleBitmap();
		finish();
		Intent mIntent = new Intent(this, TimeOverAlertScreen.class);
		startActivity(mIntent);
	}

	private void exitPlayGame() {
		doBeforeFinishAcitivity();
		// Same teardown as timeOver, but returns to the menu and keeps any saved file.
		recycleBitmap();
		finish();
		Intent resultView = new Intent(this, MenuScreen.class);
		startActivity(resultView);
	}

	private void doBeforeFinishAcitivity() {
		closeTimerForGame();
		closeTimerForHint();
		// Nulling playerGameData makes late image taps skip the game logic.
		playerGameData = null;
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		GameData.isOtherScreenLocked = false;
	}

	private void handleLevelCompletion() {

		// Both flags are reset before the unlock check; gameCompleted is set again only for level
		// 10.
		GameData.gameCompleted = false;
		GameData.findUniqueObjectFlag = false;

			int CompletedSceneCounter = 0;

			// Counts entries other than 600 among indices below 1, so only the first level's entry
			// is checked; when it holds a time, the next level unlocks or, at level 10, the game
			// is marked complete.
			for (int imageCounter = 0; imageCounter < 1; imageCounter++) {
				if (GameData.bestTimeTaken[imageCounter] != 600) {
					CompletedSceneCounter++;
				}
			}

			if (CompletedSceneCounter == 1) {
				if (GameData.getGameLevel(this) == 10) {
					GameData.gameCompleted = true;
				} else {
					GameData.setGameLevelUnlocked(this,GameData.getGameLevel(this) + 1);
				}
			}

			// Progress is saved before the activity is torn down.
			saveGameLevelInfo();

			doBeforeFinishAcitivity();
			recycleBitmap();
			finish();
			// Odd levels try the AdColony video, whose finish callback opens the completion
			// screen; even levels, and odd ones with no video available, show the fullscreen ad
			// and open the completion screen at once.
			if (GameData.getGameLevel(this)%2 !=0)
			{
				if (isAdcolonyAvail) {				
			AdColonyVideoAd ad = new AdColonyVideoAd("YOUR_ADCOLONY_ZONE_ID")
					.withListener(PlayingGameScreen.this);
			ad.show();
		
				} else {
					mRevMobFullScreen.show();
					startActivity(new Intent(PlayingGameScreen.this,GameCompletionAlertScreen.class));
				}
			}
			else
			{
				mRevMobFullScreen.show();
				startActivity(new Intent(PlayingGameScreen.this,GameCompletionAlertScreen.class));	
			}
	}

	private void setUniqueObject() {
		// The flag switches taps, hints and the status list into unique-object mode.
		GameData.findUniqueObjectFlag = true;
		InputStream inputStream = null;
		UniqueObjectsParser parseUniqueObjects = new UniqueObjectsParser();
		parseUniqueObjects.parse(inputStream);

		// One of the feed's points is picked at random.
		int position = random.nextInt(parseUniqueObjects.getFeed().getPoints()
				.size());
		playerGameData.uniqueObjectPoint = parseUniqueObjects.getFeed()
				.getPoints().get(position);

		Button uniqueObjectButton = new Button(this);
		GameData.uniqueObjectName = parseUniqueObjects.getFeed()
				.getUniqueObjectName();

		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		Dimension dimenOfScaledImage = mCustomImageBitmap.getCurrentScaledBitmapDimension();
		// Points are given on a 1024x768 scene and are scaled to the current bitmap, as hints are.
		playerGameData.uniqueObjectPoint.x = (int) ((playerGameData.uniqueObjectPoint.x/1024.0f)*dimenOfScaledImage.width);
		playerGameData.uniqueObjectPoint.y =(int) ((playerGameData.uniqueObjectPoint.y/768.0f)*dimenOfScaledImage.heght);
		
		// Setting margins for object...
		param.topMargin = playerGameData.uniqueObjectPoint.y;
		param.leftMargin = playerGameData.uniqueObjectPoint.x;

		// A plain button at the scaled point acts as the unique object's tap target.
		uniqueObjectButton.setLayoutParams(param);
		scrollableScenesChildRelativeLayout.addView(uniqueObjectButton);

		uniqueObjectButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				handleUniqueNumberFoundEvent();
			}
		});

		setObjectToFindList();
	}

	private void handleUniqueNumberFoundEvent() {
		if (MusicPlayer.shouldPlayMusic(this)) {
			MusicPlayer.onObjFoundMusic();
		}
		// Plays the found sound, shows a tick at the unique point and completes the level one
		// second later.
		new FoundObjectAnimation(playerGameData.uniqueObjectPoint.x,
				playerGameData.uniqueObjectPoint.y).start();
		(new Timer()).schedule(new GameCompletedTask(), 1000);
	}

	private void showUniqueObjectAlert() {
		// The save runs before the screen id changes, while handleGamePause still sees the play
		// screen id and captures the timers.
		handleSaveInstance();
		PlayGameScreenIdManager.setScreenId(this, ActivityConstants.SCREEN_ID_FIND_UNIQUE_OBJ_ALERT);
	}

	private void setObjectToFindList() {
		LinearLayout scrollableLinearLayout = (LinearLayout) findViewById(R.id.layout_for_status_scroll);
		// The list is rebuilt from scratch on each call.
		if (scrollableLinearLayout.getChildCount() > 0) {
			scrollableLinearLayout.removeAllViews();
		}

		RelativeLayout.LayoutParams objectLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		objectLayoutParams.bottomMargin = getDIP(5);

		if (!GameData.findUniqueObjectFlag) {

			// One bold yellow label, 40 dp wide, is added for each object still left to find.
			for (int i = 0; i < playerGameData.pixelList.size(); i++) {

				String objectName = playerGameData.pixelList.get(i).lists.get("Name").toString();

				LinearLayout objectLinearLayout = new LinearLayout(this);
				objectLinearLayout.setOrientation(LinearLayout.VERTICAL);

				TextView objectNameTextView = new TextView(this);
				RelativeLayout.LayoutParams textViewParam = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				textViewParam.width = getDIP(40);

				SpannableString spannableString = new SpannableString(
						objectName);
				spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0,
						spannableString.length(), 0);

				objectNameTextView.setText(spannableString);
				objectNameTextView.setTextColor(Color.rgb(247, 222, 89));
				objectNameTextView.setTextSize(17.0f);

				objectLinearLayout.addView(objectNameTextView, textViewParam);
				scrollableLinearLayout.addView(objectLinearLayout,
						objectLayoutParams);
			}
		} else {

			LinearLayout objectLinearLayout = new LinearLayout(this);
			objectLinearLayout.setOrientation(LinearLayout.VERTICAL);

			TextView objectNameTextView = new TextView(this);
			RelativeLayout.LayoutParams textViewParam = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			textViewParam.width = getDIP(40);

			// The default label text is replaced by the unique object's name when one has been
			// set.
			SpannableString spannableString = new SpannableString(
					"Unique Number");
			if (GameData.uniqueObjectName != null) {
				spannableString = new SpannableString(GameData.uniqueObjectName);
			}
			spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0,
					spannableString.length(), 0);

			objectNameTextView.setText(spannableString);
			objectNameTextView.setTextColor(Color.rgb(247, 222, 89));

			scrollableLinearLayout.addView(objectLinearLayout,
					objectLayoutParams);
		}
	}

	private void SetImageMatrix() {
		Matrix mtrx = new Matrix();

		// A scale of 1.0 on both axes, with MATRIX scale type, draws the bitmap at its own pixel
		// size.
		mtrx.postScale(1.0f, 1.0f);
		sceneImageView.setImageMatrix(mtrx);
		sceneImageView.setScaleType(ImageView.ScaleType.MATRIX);
		sceneImageView.invalidate();

	}

	/**
	 * Converts dp to pixels, rounded to the nearest pixel; at density 1.5, 40 dp becomes 60.
	 */
	private int getDIP(float rawpixelValue) {
		float scale = getResources().getDisplayMetrics().density;
		return (int) (rawpixelValue * scale + 0.5f);
	}

	/**
	 * A Thread whose run only schedules a Timer; the mark work happens on the Timer thread and is
	 * posted to the UI thread.
	 */
	private class FoundObjectAnimation extends Thread {
		private Timer timerForFoundObject = null;
		private TimerHandlerForFoundObject timerHandlerForFoundObject = null;

		private int left, top;
		private int timerCounter;

		public FoundObjectAnimation(int left, int top) {
			closeFoundObjectMarkTimer();
			this.left = left;
			this.top = top;
			timerCounter = 0;
		}

		@Override
		public void run() {
			timerForFoundObject = new Timer();
			timerHandlerForFoundObject = new TimerHandlerForFoundObject();
			// Ticks every 200 ms starting at once.
			timerForFoundObject.schedule(timerHandlerForFoundObject, 0,
					200);
		}

		private void closeFoundObjectMarkTimer() {
			if (timerForFoundObject != null) {
				timerForFoundObject.cancel();
				timerForFoundObject = null;
			}
		}

		private class TimerHandlerForFoundObject extends TimerTask {

			private ImageView foundObjectMarkIV;

			public TimerHandlerForFoundObject() {
				// The constructor posts creation of the 30x30 tick view to the UI thread before
				// the first tick.
				timerCounter = 0;
				runOnUiThread(initObjectFoundMarkIV);
			}

			Runnable initObjectFoundMarkIV = new Runnable() {

				@Override
				public void run() {

					foundObjectMarkIV = new ImageView(PlayingGameScreen.this);
					foundObjectMarkIV.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.tick));
					
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
							30, 30);

					layoutParams.leftMargin = left;
					layoutParams.topMargin = top;

					foundObjectMarkIV.setLayoutParams(layoutParams);

					scrollableScenesChildRelativeLayout
							.addView(foundObjectMarkIV);

				}
			};

			Runnable showObjectFoundMark = new Runnable() {

				@Override
				public void run() {
					Drawable drawable = getResources().getDrawable(
							R.drawable.tick);

					foundObjectMarkIV.setBackgroundDrawable(drawable);
				}
			};

			Runnable removeObjectFoundMark = new Runnable() {

				@Override
				public void run() {

					scrollableScenesChildRelativeLayout
							.removeView(foundObjectMarkIV);
					closeFoundObjectMarkTimer();
				}
			};

			@Override
			public void run() {

				timerCounter++;
				// Runs 1 to 5 redraw the mark; run 6 stops the timer and the mark stays on the scene.
				if (timerCounter < 6) {
					runOnUiThread(showObjectFoundMark);
				} else {
					closeFoundObjectMarkTimer();
				}

			}
		}
	}

	/**
	 * Same pattern as FoundObjectAnimation, but the wrong-tap mark fades in and is then removed.
	 */
	private class ObjectNotFoundAnimation extends Thread {
		private Timer timerForObjectNotFound = null;
		private TimerHandlerForObjectNotFound timerHandlerForObjectNotFound = null;

		private int left, top;
		private int timerCounter;

		public ObjectNotFoundAnimation(int left, int top) {
			closeObjectNotFoundMarkTimer();
			this.left = left;
			this.top = top;
			timerCounter = 0;
		}

		@Override
		public void run() {
			timerForObjectNotFound = new Timer();
			timerHandlerForObjectNotFound = new TimerHandlerForObjectNotFound();
			timerForObjectNotFound.schedule(timerHandlerForObjectNotFound, 0,
					200);
		}

		private void closeObjectNotFoundMarkTimer() {
			if (timerForObjectNotFound != null) {
				timerForObjectNotFound.cancel();
				timerForObjectNotFound = null;
			}
		}

		private class TimerHandlerForObjectNotFound extends TimerTask {

			private ImageView objectNotFoundMarkIV;

			public TimerHandlerForObjectNotFound() {
				timerCounter = 0;
				runOnUiThread(initObjectNotFoundMarkIV);
			}

			Runnable initObjectNotFoundMarkIV = new Runnable() {

				@Override
				public void run() {

					objectNotFoundMarkIV = new ImageView(PlayingGameScreen.this);
					objectNotFoundMarkIV.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.wrong_tap));

					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
							30, 30);

					layoutParams.leftMargin = left;				
					layoutParams.topMargin = top;

					objectNotFoundMarkIV.setLayoutParams(layoutParams);

					scrollableScenesChildRelativeLayout
							.addView(objectNotFoundMarkIV);

				}
			};

			Runnable showWrongTouchMark = new Runnable() {

				@Override
				public void run() {
					Drawable drawable = getResources().getDrawable(
							R.drawable.wrong_tap);
					// Alpha grows with each tick, 85, 170 and then 255 for ticks 1 to 3.
					drawable.mutate().setAlpha(timerCounter * 85);
					objectNotFoundMarkIV.setBackgroundDrawable(drawable);
				}
			};

			Runnable removeWrongTouchMark = new Runnable() {

				@Override
				public void run() {

					scrollableScenesChildRelativeLayout
							.removeView(objectNotFoundMarkIV);
					closeObjectNotFoundMarkTimer();
				}
			};

			@Override
			public void run() {

				timerCounter++;
				// Tick 4, about 600 ms after the start, removes the mark and stops the timer.
				if (timerCounter < 4) {
					runOnUiThread(showWrongTouchMark);
				} else {
					runOnUiThread(removeWrongTouchMark);
				}

			}
		}
	}

	public class ScreenReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Screen-off sets the lock, screen-on is ignored, and user-present clears the lock and
			// resumes the game.
			if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
				if (!GameData.gameScreenLocked) {
					GameData.gameScreenLocked = true;
				}
			} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {

			} else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
				if (GameData.gameScreenLocked) {
					GameData.gameScreenLocked = false;
					handleGameResume();
				}
			}
		}
	}

	/**
	 * Keeps a found tap position as boxed floats under the keys X and Y; showFoundObjects parses
	 * them back.
	 */
	public static class FoundObjectPosition implements java.io.Serializable {
		public Hashtable points = new Hashtable();

		FoundObjectPosition(float x, float y) {
			this.points.put("X", x);
			this.points.put("Y", y);
		}
	}
	
	private void initExitGameAlertView() {
		// Tears down and opens the exit confirmation screen; the game was already saved by the
		// caller.
		doBeforeFinishAcitivity();
		recycleBitmap();
		finish();
		Intent resultIntent = new Intent(this, ExitGameAlertScreen.class);
		startActivity(resultIntent);
	}

	private void initPlayGameScreenView() {
		gamePlayRelativeLayOut.setVisibility(View.VISIBLE);
		// Every start begins from a new GameData, which the restore path then fills from the file.
		playerGameData = new GameData();
		// Without a saved game, a fresh game is set up: 15 objects, a countdown of bonus plus 600
		// seconds, the scene, and no hint in use.
		if (!DataSaveRetriveManager.shouldResumePreviousGame(this)) {

			prepareObjectsList();
			setGameTimer(GameData.getPuzzleBonusForThisLevel(this)
					+ 600);
			showImageBitmap();

			GameData.isHintButtonEnabled = false;
			GameData.hintTimerRunning = false;
		} else {
			// Restoring rebuilds the scene, lists and timers; gamePaused is cleared so
			// handleGameResume can restart music.
			handleRestoreInstance();
			GameData.gamePaused = false;
			handleGameResume();
		}
		// Both paths end with the status bar hidden and the object list rebuilt.
		isStatusDisplayed = false;
		startStatusAnimationPopOut();
		setObjectToFindList();
	}

	private void onSelectBackFromGameScreen() {
		// The pause inside handleSaveInstance finds the timers already closed by this earlier
		// call.
		handleGamePause();
		handleSaveInstance();
		initExitGameAlertView();
	}

	private void onContinueFromLevelCompletionAlert() {

		doBeforeFinishAcitivity();
		GameData.isOtherScreenLocked = false;
		recycleBitmap();
		Intent resultView;
		// Level 10 leads to the game-over screen and other levels to level selection.
		if (GameData.getGameLevel(this) == 10) {
			resultView = new Intent(this, GameOverScreen.class);
		} else {
			resultView = new Intent(this, GameLevelScreen.class);
		}
		finish();
		startActivity(resultView);
	}

	/**
	 * 3725 seconds gives min 62, hour 1, then min 2 and sec 5, formatted as 01:02:05.
	 */
	private String getTimeInHHMMSSFormat(int second) {
		 int sec = second;
		 int min = sec/60;
		 int hour = min/60;
		 min = min - hour*60;
		 sec = sec - min*60 -hour*60*60;
		 return (hour > 9 ? "" : "0") + hour + ":" + (min > 9 ? "" : "0") + min + ":" + (sec > 9 ? "" : "0") + sec;
	}

	// call back functions of CustomImageBitmap Class
	@Override
	public void onBitmapInitialization() {
		// Each bitmap event redraws the scene, which also clears every overlay in the container.
		showImageBitmap();
	}

	@Override
	public void onBitmapZoomInCompletion() {
		showImageBitmap();
	}

	@Override
	public void onBitmapZoomOutCompletion() {
		showImageBitmap();
	}

	@Override
	public void onRunningOutOfMemory() {
		// The dialog cannot be dismissed by touch; OK and the back key both save, tear down and
		// return to the menu.
		AlertDialog outOfMemoryAlertDialog = new AlertDialog.Builder(this)
				.create();
		outOfMemoryAlertDialog
				.setTitle(R.string.oom_alert_title);
		outOfMemoryAlertDialog.setMessage(getResources().getString(
				R.string.oom_alert_message));
		outOfMemoryAlertDialog.setCancelable(false);
		outOfMemoryAlertDialog.setCanceledOnTouchOutside(false);
		outOfMemoryAlertDialog.setButton(getResources().getString(
				android.R.string.ok), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				handleSaveInstance();
				doBeforeFinishAcitivity();
				recycleBitmap();
				PlayingGameScreen.this.finish();
				startActivity(new Intent(PlayingGameScreen.this,
						MenuScreen.class));

			}
		});

		outOfMemoryAlertDialog
				.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							dialog.dismiss();
							handleSaveInstance();
							doBeforeFinishAcitivity();
							recycleBitmap();
							PlayingGameScreen.this.finish();
							startActivity(new Intent(PlayingGameScreen.this,
									MenuScreen.class));
							return true;
						}
						return false;
					}
				});

		outOfMemoryAlertDialog.show();
	}

	private void recycleBitmap() {
		// The loading overlay is shown and the bitmap detached from the view before it is
		// recycled, so the view never draws a recycled bitmap.
		mRelativeLayoutLoadingMsg.setVisibility(View.VISIBLE);
		if (sceneImageView != null) {
			sceneImageView.setImageBitmap(null);
		}
		if (mCustomImageBitmap != null) {
			mCustomImageBitmap.recycleBitmap();
		}
		
	}

	@Override
	public void onAdColonyAdAvailabilityChange(boolean avail, String zone_id) {
		// Stores the latest reported availability for handleLevelCompletion.
		if (avail) {
			isAdcolonyAvail = true;
		} else {
			isAdcolonyAvail = false;
		}
	}

	@Override
	public void onAdColonyAdAttemptFinished(AdColonyAd ad) {
		// The completion screen opens after every video attempt, whether the ad played or not.
		startActivity(new Intent(PlayingGameScreen.this,
				GameCompletionAlertScreen.class));
	}

	@Override
	public void onAdColonyAdStarted(AdColonyAd ad) {

	}
}
