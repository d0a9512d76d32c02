// Stand-in for the RevMob ad SDK (an ad service, not rebuilt): a full-screen ad that shows nothing.
package com.revmob.ads.fullscreen;

public class RevMobFullscreen {

	public void show() {
	}
}
