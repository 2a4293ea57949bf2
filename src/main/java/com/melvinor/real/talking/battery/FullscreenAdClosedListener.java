/*
 * When a Google interstitial closes, loads the next one and offers the remove-ads dialog on Google
 * Play installs, as AdClosedListener does.
 */
package com.melvinor.real.talking.battery;

import com.google.android.gms.ads.AdListener;

class FullscreenAdClosedListener extends AdListener {
	
	final MainActivity activity;
	FullscreenAdClosedListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onAdClosed() {
		// Pre-cache fullscreen
		activity.loadInterstitialAd();
		
		if(activity.isGooglePlayInstall())
		{ 	activity.showRemoveAdsDialog();
		}						
	}

}
