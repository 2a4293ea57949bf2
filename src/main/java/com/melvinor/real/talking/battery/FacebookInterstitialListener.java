/*
 * Callbacks for the Facebook Audience Network interstitial. On dismissal it reloads fbInterstitial
 * so the next show has an ad ready; load and error events are only printed to standard output.
 */
package com.melvinor.real.talking.battery;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class FacebookInterstitialListener implements InterstitialAdListener {

	final MainActivity activity;
	
	FacebookInterstitialListener(MainActivity activity) {							
		this.activity = activity;		
	}
	
     @Override
     public void onInterstitialDisplayed(Ad ad) {
         // Interstitial ad displayed callback
     }

     
     @Override
     public void onInterstitialDismissed(Ad ad) {
         // Interstitial dismissed callback
    	activity.fbInterstitial.loadAd();
    	
    	// The same remove-ads offer the Google ad listeners make, so both networks behave alike
    	// after a dismissal.
    	if (activity.isGooglePlayInstall()) { 
    		activity.showRemoveAdsDialog();
    	}    	 
     }

     @Override
     public void onError(Ad ad, AdError adError) {
         // Ad error callback
    	 System.out.println("ERROR ===== " + adError.getErrorMessage());
     }

     @Override
     public void onAdLoaded(Ad ad) {
         // Interstitial ad is loaded and ready to be displayed
    	 System.out.println("FAN INTER AD LOADED ======");
     }

     @Override
     public void onAdClicked(Ad ad) {
         // Ad clicked callback
     }

     @Override
     public void onLoggingImpression(Ad ad) {
         // Ad impression logged callback
     }
}
