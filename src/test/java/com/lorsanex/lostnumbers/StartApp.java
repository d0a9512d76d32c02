/*
 * Smoke-runs the game under Robolectric in landscape. The test finds the launcher activity through
 * the package manager and starts it, lets the splash's delayed start fire, then starts the screen
 * the splash asked for and saves a rendered screenshot. Each screen is built from its class name
 * alone.
 */
package com.lorsanex.lostnumbers;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/**
 * Starts the game in Robolectric, its host: the manifest's launcher activity, then the screen that
 * the splash opens, whose screenshot goes to target/screenshot.png.
 * Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "land")
public class StartApp {

	@SuppressWarnings("unchecked")
	private static Activity startScreen(Intent intent, String screen) throws Exception {
		// setup() takes the activity from creation to a resumed, visible state, so its views are
		// laid out before anything is drawn.
		return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(screen), intent).setup().get();
	}

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		ResolveInfo launcherScreen = app.getPackageManager().resolveActivity(launcher, 0);
		assertNotNull("no launcher activity in the manifest", launcherScreen);
		startScreen(launcher, launcherScreen.activityInfo.name);

		// The splash opens the next screen about 4 s after it starts.
		Thread.sleep(4500);
		// Runs the tasks the splash posted on the main looper. The shadow application records the
		// start the splash asks for rather than launching it, so the test builds that screen
		// itself.
		ShadowLooper.idleMainLooper();
		Intent next = shadowOf(app).getNextStartedActivity();
		assertNotNull("the splash opened no screen", next);
		Activity screen = startScreen(next, next.getComponent().getClassName());
		ShadowLooper.idleMainLooper();

		View window = screen.getWindow().getDecorView();
		// The landscape qualifier sets the window's size, and native graphics mode makes draw()
		// paint real pixels into this bitmap.
		Bitmap screenshot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(screenshot));
		try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
			screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Started " + next.getComponent().getShortClassName() + ": target/screenshot.png");
	}
}
