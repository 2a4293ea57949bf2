/*
 * Handles rewarded video events. A reward stores an ad-free deadline and hides the banner, and
 * closing the video loads the next one; the other events do nothing.
 */
package com.melvinor.real.talking.battery;

import android.view.View;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.Date;

class RewardedAdListener implements RewardedVideoAdListener {

	final MainActivity activity;
	
	RewardedAdListener(MainActivity activity) { 
		this.activity = activity;
	}
	
    @Override
    public void onRewarded(RewardItem reward) {            	 
        
        System.out.println("REWARD AD - REWARDED ==== " + reward.getType() + " AMOUNT ==== " + reward.getAmount());
        
        // The deadline is now plus adFreeMinutes in milliseconds; for example, 30 minutes adds
        // 1,800,000 ms. NO_AD_TIME_LIMIT holds that absolute epoch time.
        long noAdMillis = activity.adFreeMinutes * 60 * 1000;
        long noAdLimitInMillis = (new Date()).getTime() + noAdMillis;
        
        System.out.println("REWARD AD - NO AD TIME TILL ==== " + (new Date(noAdLimitInMillis)));
        
        activity.prefsEditor.putLong("NO_AD_TIME_LIMIT", noAdLimitInMillis);
        activity.prefsEditor.commit();
        
        // Hides the banner at once on the current screen.
        activity.findViewById(R.id.adView).setVisibility(View.GONE);
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoAdClosed() {
        activity.loadRewardedAd();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
    }

    @Override
    public void onRewardedVideoAdLoaded() {
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoStarted() {
    }
}
