/*
 * Maps the chosen frequency radio button to the ANN_FREQ code BatteryReceiver reads: the 5%, 10%,
 * 20% and none buttons store 1, 2, 3 and 4.
 */
package com.melvinor.real.talking.battery;

import android.widget.RadioGroup;

class FrequencyChangeListener implements
		RadioGroup.OnCheckedChangeListener {
	
	final MainActivity activity;
	
	FrequencyChangeListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
    	if (checkedId == R.id.radio_freq_5) {
    		activity.prefsEditor.putInt("ANN_FREQ", 1);
    	} else if (checkedId == R.id.radio_freq_10) {
    		activity.prefsEditor.putInt("ANN_FREQ", 2);
    	} else if (checkedId == R.id.radio_freq_20) {
    		activity.prefsEditor.putInt("ANN_FREQ", 3);
    	} else if (checkedId == R.id.radio_freq_no) {
    		activity.prefsEditor.putInt("ANN_FREQ", 4);
    	}
    	// Commits and shows the ad even when the id matched none of the four buttons, which leaves
    	// the stored code unchanged.
    	activity.prefsEditor.commit();    	
    	activity.showInterstitialAd();
	}

}
