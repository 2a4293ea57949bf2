/*
 * Saves the full-battery announcement toggle as FULL_BT_ANN, which BatteryReceiver checks at 100
 * percent while charging, then shows an interstitial ad.
 */
package com.melvinor.real.talking.battery;

import android.widget.CompoundButton;

class FullBatteryAnnounceListener implements CompoundButton.OnCheckedChangeListener {

	final MainActivity activity;
	
	FullBatteryAnnounceListener(MainActivity activity) {							
		this.activity = activity;		
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		
		activity.prefsEditor.putBoolean("FULL_BT_ANN", isChecked);
		activity.prefsEditor.commit();
		activity.showInterstitialAd();	
	}

}
