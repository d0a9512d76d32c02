package com.lorsanex.lostnumbers.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsanex.lostnumbers.data.GameConstants;
import com.lorsanex.lostnumbers.data.GameData;
import com.lorsanex.lostnumbers.music.MusicPlayer;
import com.lorsanex.lostnumbers.parser.DataSaveRetriveManager;
import com.lorsanex.lostnumbers.parser.PixelParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Drives the screens as the app joins them. Robolectric keeps the app's statics from test to
 * test, so each test begins as a new run of the app does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {

	protected final Application app = RuntimeEnvironment.getApplication();
	private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

	@Before
	public void newRun() {
		GameData.isOtherScreenLocked = false;
		GameData.gameScreenLocked = false;
		GameData.gamePaused = false;
		GameData.shouldRestoreInstance = false;
		GameData.restartTimer = false;
		GameData.isHintButtonEnabled = false;
		GameData.hintTimerRunning = false;
		GameData.findUniqueObjectFlag = false;
		GameData.gameCompleted = false;
		GameData.gameTimeWhenPaused = 0;
		GameData.hintTimeWhenPaused = 0;
		GameData.bestTimeTaken = new int[10];
		Arrays.fill(GameData.bestTimeTaken, 600);
		MenuScreen.isFirstTime = true;
		DataSaveRetriveManager.isStatusDisplayed = false;
		DataSaveRetriveManager.objectList = null;
		DataSaveRetriveManager.positionList = null;
		MusicPlayer.stopMusic();
		MusicPlayer.volumeCOunter = 10;
		new MusicPlayer(app);
	}

	/**
	 * Ends the test's screens, which stops their timers, then runs what the game's threads have
	 * posted: screens of one test must not act in the next.
	 */
	@After
	public void closeScreens() throws InterruptedException {
		for (ActivityController<?> screen : screens) {
			screen.close();
		}
		waitAndIdle(100);
	}

	protected <T extends Activity> ActivityController<T> startScreen(Class<T> screen, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		screens.add(controller);
		return controller;
	}

	protected <T extends Activity> T start(Class<T> screen) {
		return startScreen(screen, null).get();
	}

	/** Asserts that the next screen started is of this class, and starts it. */
	protected <T extends Activity> T startNext(Class<T> screen) {
		return startScreen(screen, assertStarted(screen)).get();
	}

	protected Intent assertStarted(Class<? extends Activity> screen) {
		Intent next = shadowOf(app).getNextStartedActivity();
		assertNotNull("no screen started", next);
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	/** @return the resource an ImageView's bitmap was decoded from */
	protected static int shownImage(ImageView view) {
		return shadowOf(((BitmapDrawable) view.getDrawable()).getBitmap()).getCreatedFromResId();
	}

	protected static int backgroundOf(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	protected static void press(Activity screen, int keyCode) {
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}

	protected static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** A press and release, as the screens' touch listeners expect them. */
	protected static void tap(View view) {
		touch(view, MotionEvent.ACTION_DOWN, 1, 1);
		touch(view, MotionEvent.ACTION_UP, 1, 1);
	}

	/** Lets the game's timer threads run, then runs what they posted. */
	protected static void waitAndIdle(long millis) throws InterruptedException {
		Thread.sleep(millis);
		ShadowLooper.idleMainLooper();
	}

	protected ArrayList<PixelParser.Item> levelObjects(int level) throws Exception {
		PixelParser parser = new PixelParser();
		parser.parse(app.getResources().openRawResource(GameConstants.GENERAL_OBJECT_XML_NAME1[level - 1]));
		return parser.getFeed().getItems();
	}

	/** Saves a game of level 1 with all its objects left, as a pause does. */
	protected void saveGame(int timeLeft) throws Exception {
		DataSaveRetriveManager.objectList = levelObjects(1);
		DataSaveRetriveManager.positionList = new ArrayList<PlayingGameScreen.FoundObjectPosition>();
		GameData.gameTimeWhenPaused = timeLeft;
		new DataSaveRetriveManager().saveDataToFile(app);
	}

	/** Opens the level list and taps an unlocked level, which starts the game. */
	protected PlayingGameScreen playLevel(int level) {
		GameData.setGameLevelUnlocked(app, level);
		GameLevelScreen levels = start(GameLevelScreen.class);
		tap(levels.findViewById(levels.getResources().getIdentifier("level_" + level + "_button", "id",
				app.getPackageName())));
		return startNext(PlayingGameScreen.class);
	}

	/** Pans the scene to a point given in 1024x768 and taps it there, as a player does. */
	protected static void tapScene(PlayingGameScreen game, int sceneX, int sceneY) {
		TwoDScroll scroller = game.findViewById(R.id.scene_scroller);
		View scene = ((RelativeLayout) game.findViewById(R.id.scene_container)).getChildAt(0);
		int x = (int) ((sceneX / 1024.0f) * scene.getLayoutParams().width);
		int y = (int) ((sceneY / 768.0f) * scene.getLayoutParams().height);
		scroller.scrollTo(x - 100, y - 100);
		float rawX = x - scroller.getScrollX();
		float rawY = y - scroller.getScrollY();
		touch(scene, MotionEvent.ACTION_DOWN, rawX, rawY);
		touch(scene, MotionEvent.ACTION_UP, rawX, rawY);
	}

	/** Taps inside an object: halfway between its first and third corners. */
	protected static void tapObject(PlayingGameScreen game, PixelParser.Item item) {
		tapScene(game, (corner(item, "x1") + corner(item, "x3")) / 2, (corner(item, "y1") + corner(item, "y3")) / 2);
	}

	protected static int corner(PixelParser.Item item, String name) {
		return Integer.parseInt(item.lists.get(name));
	}

	/** @return the names in the status panel's list of objects to find */
	protected static List<String> listedObjects(PlayingGameScreen game) {
		LinearLayout list = game.findViewById(R.id.layout_for_status_scroll);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			names.add(((TextView) ((LinearLayout) list.getChildAt(i)).getChildAt(0)).getText().toString());
		}
		return names;
	}

	/** @return the views on the scene whose background is this drawable */
	protected static List<View> marks(PlayingGameScreen game, int drawable) {
		RelativeLayout scene = game.findViewById(R.id.scene_container);
		List<View> marks = new ArrayList<View>();
		for (int i = 0; i < scene.getChildCount(); i++) {
			View child = scene.getChildAt(i);
			if (child.getBackground() != null && backgroundOf(child) == drawable) {
				marks.add(child);
			}
		}
		return marks;
	}

	/** Finds every object of the level, then lets the completion run. */
	protected void completeLevel(PlayingGameScreen game, int level) throws Exception {
		for (PixelParser.Item item : levelObjects(level)) {
			tapObject(game, item);
		}
		waitAndIdle(2000);
	}
}
