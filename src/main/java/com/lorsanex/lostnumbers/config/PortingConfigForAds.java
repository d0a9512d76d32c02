package com.lorsanex.lostnumbers.config;

import android.content.Context;

import com.google.android.gms.ads.AdSize;

/**
 * Banner sizes for each standard screen size.
 */
public class PortingConfigForAds {

	/** @return the wide banner where the screen is wide enough for it, else the phone banner */
	public static AdSize getBannerSizeForCurrentScreen(int screenSize, Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		float screenWidthDp = ScreenDimensionChecker.STANDARD_SCREEN_SIZES[screenSize][0] / density;
		return screenWidthDp >= AdSize.LEADERBOARD.getWidth() ? AdSize.LEADERBOARD : AdSize.BANNER;
	}
}
