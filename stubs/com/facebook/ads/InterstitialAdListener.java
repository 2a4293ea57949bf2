// Stand-in for Facebook Audience Network's InterstitialAdListener (an ad service; its dependencies are not served here).
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {

	void onInterstitialDisplayed(Ad ad);

	void onInterstitialDismissed(Ad ad);
}
