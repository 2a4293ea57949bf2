// Stand-in for Facebook Audience Network's AdListener (an ad service; its dependencies are not served here).
package com.facebook.ads;

public interface AdListener {

	void onError(Ad ad, AdError adError);

	void onAdLoaded(Ad ad);

	void onAdClicked(Ad ad);

	void onLoggingImpression(Ad ad);
}
