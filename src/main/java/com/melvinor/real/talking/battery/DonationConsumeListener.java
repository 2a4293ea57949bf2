/*
 * Receives the result of consuming a purchase and shows a thank-you only when billing still
 * exists, the consume succeeded and the SKU is a donation.
 */
package com.melvinor.real.talking.battery;

import com.melvinor.billing.BillingResult;
import com.melvinor.billing.OnConsumeFinishedListener;
import com.melvinor.billing.Purchase;

class DonationConsumeListener implements OnConsumeFinishedListener {
	
	final PremiumManager owner;
	
	DonationConsumeListener(PremiumManager owner) {	
		this.owner = owner;
	}

	@Override
	public void onConsumeFinished(Purchase purchase, BillingResult result) {
		
		//if the billing helper is valid
	    if ((owner.billing == null) || (!(result.isSuccess())))  return; 
	    
	    // The prefix match covers every donation.N id, so new amounts need no change here.
	    if (purchase.getSku().startsWith("com.melvinor.donation")) 	    	 
	    	owner.showNotice("Thank you for your donation!");	
		
	}

}
