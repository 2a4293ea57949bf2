/*
 * Saves the AC charger announcement toggle as AC_CONN_ANN, which BatteryReceiver reads on every
 * broadcast, then shows an interstitial ad.
 */
package com.melvinor.real.talking.battery;

import android.widget.CompoundButton;

class AcAnnounceListener implements CompoundButton.OnCheckedChangeListener {

	final MainActivity activity;
	
	AcAnnounceListener(MainActivity activity) {		
		this.activity = activity;		
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		
		activity.prefsEditor.putBoolean("AC_CONN_ANN", isChecked);
		activity.prefsEditor.commit();
		activity.showInterstitialAd();
	}

}
