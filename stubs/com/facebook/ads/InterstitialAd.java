// Stand-in for Facebook Audience Network's InterstitialAd (an ad service; its dependencies are not served here):
// it loads at once, with no network, and show() plays the ad out as a viewer who watches it and dismisses it.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

	InterstitialAdListener listener;
	boolean loaded;

	/**
	 * Context and placement id are ignored here; the real ad needs them to request its ad.
	 */
	public InterstitialAd(Context context, String placementId) {
	}

	public void setAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		loaded = true;
		listener.onAdLoaded(this);
	}

	public boolean isAdLoaded() {
		return loaded;
	}

	public void show() {
		loaded = false;
		listener.onInterstitialDisplayed(this);
		listener.onLoggingImpression(this);
		listener.onInterstitialDismissed(this);
	}
}
