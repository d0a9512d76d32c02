// Stand-in for Google Mobile Ads' AdRequest (an ad service, not rebuilt): a request that only
// knows whether it asks for test ads.
package com.google.android.gms.ads;

public final class AdRequest {

	public static final String DEVICE_ID_EMULATOR = "emulator";

	final boolean testAds;

	private AdRequest(boolean testAds) {
		this.testAds = testAds;
	}

	public static final class Builder {
		private boolean testAds;

		public Builder addTestDevice(String deviceId) {
			testAds = true;
			return this;
		}

		public AdRequest build() {
			return new AdRequest(testAds);
		}
	}
}
