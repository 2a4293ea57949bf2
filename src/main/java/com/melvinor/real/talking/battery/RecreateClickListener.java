/*
 * Snackbar action that recreates the activity stored in PremiumManager, so the screen is rebuilt
 * after a premium purchase.
 */
package com.melvinor.real.talking.battery;

import android.view.View;

class RecreateClickListener implements View.OnClickListener {
	
	final PremiumPurchaseListener owner;
	
	RecreateClickListener(PremiumPurchaseListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {		
		PremiumManager.activity.recreate();		
	}

	
}
