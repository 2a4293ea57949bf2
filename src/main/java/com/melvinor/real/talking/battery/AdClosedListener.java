/*
 * When a Google interstitial ad closes, loads the next one ahead of time and offers the remove-ads
 * dialog on Google Play installs.
 */
package com.melvinor.real.talking.battery;

import com.google.android.gms.ads.AdListener;

class AdClosedListener extends AdListener {

	final MainActivity activity;
	
	AdClosedListener(MainActivity activity) {							
		this.activity = activity;
	}
	
	@Override
	public void onAdClosed() {
		// Pre-cache fullscreen
		activity.loadInterstitialAd();
		
		if (activity.isGooglePlayInstall())
		{ 	activity.showRemoveAdsDialog(); }
	}

}
