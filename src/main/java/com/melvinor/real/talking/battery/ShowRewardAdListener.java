/*
 * Dialog button that closes the dialog, counts the request under ABSTRACT_REWARD_AD and shows the
 * rewarded video when it exists and has loaded.
 */
package com.melvinor.real.talking.battery;

import android.content.DialogInterface;

class ShowRewardAdListener implements DialogInterface.OnClickListener {

	final MainActivity activity;
	
	ShowRewardAdListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		
        // Any count modulo 1 is 0, so the count never blocks the show.
        int adCount = activity.incrementCounter("ABSTRACT_REWARD_AD");

        if ((adCount % 1 == 0)
            && (activity.rewardedVideoAd != null) && (activity.rewardedVideoAd.isLoaded())) {
        	
            activity.rewardedVideoAd.show();
        }																							
	}

}
