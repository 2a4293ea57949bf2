/*
 * Finishes a purchase. Premium is unlocked and shown in a snackbar whose Refresh action recreates
 * the activity, while a donation is consumed right away through consumeListener.
 */
package com.melvinor.real.talking.battery;

import android.graphics.Color;

import com.melvinor.billing.BillingResult;
import com.melvinor.billing.OnPurchaseFinishedListener;
import com.melvinor.billing.Purchase;

class PremiumPurchaseListener implements OnPurchaseFinishedListener {
	
	final PremiumManager owner;
	
	PremiumPurchaseListener(PremiumManager owner) {	
		this.owner = owner;
	}
	
	/**
	 * Returns early when billing is null or the result failed, leaving premium locked.
	 */
	@Override
	 public void onPurchaseFinished(BillingResult result, Purchase purchase) {
		
		//if the billing helper is valid
		if ((owner.billing == null) || (result.isFailure()))  return;
		
		 if (purchase.getSku().equals("com.melvinor.premium")) {

			owner.unlockPremium();
		 	
		 	// Uses the static activity from PremiumManager; the activity is recreated only when
		 	// the user taps Refresh.
		 	PremiumManager.showSnackbar(PremiumManager.activity, "You purchased Premium. Thank You! Please refresh the app.", 
		 			Color.DKGRAY, Color.GREEN,
		 			"Refresh", new RecreateClickListener(this));
	           
	    } else if (purchase.getSku().startsWith("com.melvinor.donation")) {
	    	owner.billing.consumeAsync(purchase, owner.consumeListener);	    	
		}
		
	 }

}
