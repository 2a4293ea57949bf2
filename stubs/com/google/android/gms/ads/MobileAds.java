// Stand-in for AdMob's MobileAds (an ad service, not served here).
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

	/**
	 * A new instance on every call, unlike AdMob's singleton.
	 */
	public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
		return new RewardedVideoAd();
	}
}
