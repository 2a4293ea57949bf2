/*
 * Saves the USB connect and disconnect announcement toggle as USB_CONN_ANN for BatteryReceiver,
 * then shows an interstitial ad.
 */
package com.melvinor.real.talking.battery;

import android.widget.CompoundButton;

class UsbAnnounceListener implements CompoundButton.OnCheckedChangeListener {
	
	final MainActivity activity;
	
	UsbAnnounceListener(MainActivity activity) {		
		this.activity = activity;		
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		activity.prefsEditor.putBoolean("USB_CONN_ANN", isChecked);
		activity.prefsEditor.commit();	
		activity.showInterstitialAd();
	}

}
