/*
 * Saves the low-battery announcement toggle as LOW_BT_ANN, which gates both the 4–15 percent low
 * clip and the critical clip at 3 percent or below, then shows an ad.
 */
package com.melvinor.real.talking.battery;

import android.widget.CompoundButton;

class LowBatteryAnnounceListener implements CompoundButton.OnCheckedChangeListener {

	final MainActivity activity;
	
	LowBatteryAnnounceListener(MainActivity activity) {		
		this.activity = activity;		
	}
			
	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		
		activity.prefsEditor.putBoolean("LOW_BT_ANN", isChecked);
		activity.prefsEditor.commit();
		activity.showInterstitialAd();
	}

}
