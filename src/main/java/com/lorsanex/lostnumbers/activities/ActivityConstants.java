package com.lorsanex.lostnumbers.activities;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * <p>
 * This class holds some constants used across several activities of this program
 */
public class ActivityConstants {
	
	public static int SCREEN_WIDTH;
	public static int SCREEN_HEIGHT;
	public static final int TIMER_ALERT = 200;
	public static final int SPLASH_COUNTER = 30; // --> total splash duration = TIMER_ALERT * SPLASH_COUNTER (6 sec based on current settings)
	public static final int SPLASH_IMAGE_COUNT = 21;
	public static final int ALPHA_VALUE_FOR_CLICK_EFFECT = 4000;
	public static final int IMAGE_VIEW_ID = 999;
	
	//GUID FOR VARIOUS INTERMEDIATE SCREEN[POP-UP STYLE MAINLY]
	public static final int SCREEN_ID_PLAY_GAME = 0x001;
	public static final int SCREEN_ID_EXIT_GAME_ALERT = 0x002;
	public static final int SCREEN_ID_LEVEL_COMPLETION_ALERT = 0x003;
	public static final int SCREEN_ID_TIME_OVER_ALERT = 0x004;
	public static final int SCREEN_ID_FIND_UNIQUE_OBJ_ALERT = 0x005;
	
	/**
	 * @param context
	 * @param drawableResID
	 * @return A Drawable ready for TouchDrawing Guesture
	 */
	public static Drawable getDrawableForTouchGuesture(Context context, int drawableResID){
		Drawable dbDrawable = context.getResources().getDrawable(drawableResID);
		// mutate() gives this drawable its own state, so the alpha change does not carry over to
		// other drawables loaded from the same resource.
		dbDrawable.mutate().setAlpha(ALPHA_VALUE_FOR_CLICK_EFFECT);
		return dbDrawable;
	}
	
	/**
	 * @param context
	 * @param dp
	 * @return dp to pixel converter function... converts exact dp value to 
	 * equivelant pixel value according to current screen resolution
	 */
	public static int getRelativePixelValue(Context context, float dp){
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive values to the nearest pixel: 3dp at
		// density 1.5 is 4.5, plus 0.5 gives 5; 10dp is 15.5 and truncates to 15.
		int pixel = (int) (dp * scale + 0.5f);
		return pixel;
	}
}
