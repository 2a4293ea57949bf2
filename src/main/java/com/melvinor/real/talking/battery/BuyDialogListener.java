/*
 * Dialog button handler that closes the dialog and starts the premium purchase flow through the
 * activity's PremiumManager.
 */
package com.melvinor.real.talking.battery;

import android.content.DialogInterface;

class BuyDialogListener implements DialogInterface.OnClickListener {

	final MainActivity activity;
	
	BuyDialogListener(MainActivity activity) {		
		this.activity = activity;		
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.purchaseManager.purchasePremium();		
	}

}
