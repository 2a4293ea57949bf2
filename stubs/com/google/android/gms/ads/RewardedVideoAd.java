// Stand-in for AdMob's RewardedVideoAd (an ad service, not served here): it loads at once, with no network,
// and show() plays the video out as a viewer who watches it to the end, earns the reward and closes it.
package com.google.android.gms.ads;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class RewardedVideoAd {

	RewardedVideoAdListener listener;
	boolean loaded;

	public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
		this.listener = listener;
	}

	public void loadAd(String adUnitId, AdRequest request) {
		loaded = true;
		// Fires synchronously inside loadAd, while AdMob calls back later, once its own load
		// finishes.
		listener.onRewardedVideoAdLoaded();
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		loaded = false;
		listener.onRewardedVideoAdOpened();
		listener.onRewardedVideoStarted();
		listener.onRewarded(new RewardItem("reward", 1));
		listener.onRewardedVideoAdClosed();
	}
}
