/*
 * Handles the inventory query started after billing setup. A premium purchase unlocks premium, and
 * each of the seven fixed donation SKUs that is owned goes to consumeAsync, whose result reaches
 * DonationConsumeListener.
 */
package com.melvinor.real.talking.battery;

import com.melvinor.billing.BillingResult;
import com.melvinor.billing.Inventory;
import com.melvinor.billing.OnQueryInventoryFinishedListener;
import com.melvinor.billing.Purchase;

class InventoryListener implements OnQueryInventoryFinishedListener {
	
	final PremiumManager owner;
	
	InventoryListener(PremiumManager owner) {		
		this.owner = owner;
	}

	/**
	 * Returns before reading inv when billing is null or the query failed, so nothing is unlocked
	 * or consumed on failure.
	 */
	@Override
	public void onQueryInventoryFinished(BillingResult result, Inventory inv) {
				 
		//if the billing helper is valid
	    if ((owner.billing == null) || (result.isFailure()))  return; 
	    
	    // does the user have the premium upgrade?
	    if (inv.hasPurchase("com.melvinor.premium")) {
	      // turn off the ad
	    	owner.unlockPremium();
	    }
	    
	    //consume all owned donations
	    Purchase donation1 = inv.getPurchase("com.melvinor.donation.1");
	    // Each SKU is looked up on its own, and a donation that is not owned returns null and is
	    // skipped. Several owned donations each start their own consume, and each successful one
	    // later shows its own thank-you notice.
	    if (donation1 != null) owner.billing.consumeAsync(donation1, 
	    		owner.consumeListener);
	    
	    Purchase donation2 = inv.getPurchase("com.melvinor.donation.2");
	    if (donation2 != null) owner.billing.consumeAsync(donation2, 
	    		owner.consumeListener);	    
	    Purchase donation5 = inv.getPurchase("com.melvinor.donation.5");
	    if (donation5 != null) owner.billing.consumeAsync(donation5, 
	    		owner.consumeListener);

	    Purchase donation10 = inv.getPurchase("com.melvinor.donation.10");
	    if (donation10 != null) owner.billing.consumeAsync(donation10, 
	    		owner.consumeListener);

	    Purchase donation20 = inv.getPurchase("com.melvinor.donation.20");
	    if (donation20 != null) owner.billing.consumeAsync(donation20, 
	    		owner.consumeListener);

	    Purchase donation50 = inv.getPurchase("com.melvinor.donation.50");
	    if (donation50 != null) owner.billing.consumeAsync(donation50, 
	    		owner.consumeListener);

	    Purchase donation100 = inv.getPurchase("com.melvinor.donation.100");
	    if (donation100 != null) owner.billing.consumeAsync(donation100, 
	    		owner.consumeListener);
		
	}

}
