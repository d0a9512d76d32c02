// Stand-in for the AdColony video ad SDK (an ad service, not rebuilt): an ad handed to listeners.
package com.jirbo.adcolony;

public class AdColonyAd {
}
