// Stand-in for the AdColony video ad SDK (an ad service, not rebuilt): what a video ad reports.
package com.jirbo.adcolony;

public interface AdColonyAdListener {

	void onAdColonyAdStarted(AdColonyAd ad);

	void onAdColonyAdAttemptFinished(AdColonyAd ad);
}
