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
    	if (checkedId == activity.findViewById(R.id.radio_freq_5).getId()) {
    		activity.prefsEditor.putInt("ANN_FREQ", 1);
    	} else if (checkedId == activity.findViewById(R.id.radio_freq_10).getId()) {
    		activity.prefsEditor.putInt("ANN_FREQ", 2);
    	} else if (checkedId == activity.findViewById(R.id.radio_freq_20).getId()) {
    		activity.prefsEditor.putInt("ANN_FREQ", 3);
    	} else if (checkedId == activity.findViewById(R.id.radio_freq_no).getId()) {
    		activity.prefsEditor.putInt("ANN_FREQ", 4);
    	}
    	activity.prefsEditor.commit();    	
    	activity.showInterstitialAd();
	}

}
