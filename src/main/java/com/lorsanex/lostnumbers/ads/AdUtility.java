package com.lorsanex.lostnumbers.ads;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * A banner ad in a screen's RelativeLayout, placed by two RelativeLayout rules.
 */
public class AdUtility {

	private static final String AD_UNIT_ID = "YOUR_ADMOB_AD_UNIT_ID";

	private final Activity mActivity;
	private final RelativeLayout mLayout;
	private final int mFirstRule;
	private final int mSecondRule;
	private final AdSize mAdSize;
	private final boolean mRequestTestAds;
	private AdView mAdView;

	/**
	 * @param requestTestAds true asks for test ads, with the emulator as a test device
	 */
	public AdUtility(Activity activity, RelativeLayout layout, int firstRule, int secondRule, AdSize adSize,
			boolean requestTestAds) {
		mActivity = activity;
		mLayout = layout;
		mFirstRule = firstRule;
		mSecondRule = secondRule;
		mAdSize = adSize;
		mRequestTestAds = requestTestAds;
	}

	/** Adds the banner to the layout and loads it. */
	public void getAdMob() {
		mAdView = new AdView(mActivity);
		mAdView.setAdSize(mAdSize);
		mAdView.setAdUnitId(AD_UNIT_ID);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(mFirstRule);
		params.addRule(mSecondRule);
		mLayout.addView(mAdView, params);
		AdRequest.Builder request = new AdRequest.Builder();
		if (mRequestTestAds) {
			request.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
		}
		mAdView.loadAd(request.build());
	}

	/** Takes the banner out of the layout and destroys it. */
	public void destroyAd() {
		if (mAdView != null) {
			mLayout.removeView(mAdView);
			mAdView.destroy();
			mAdView = null;
		}
	}
}
