/*
 * Continues billing setup: on success it turns off debug logging and starts the inventory query
 * handled by inventoryListener, and a failed setup ends the chain there.
 */
package com.melvinor.real.talking.battery;

import com.melvinor.billing.BillingResult;
import com.melvinor.billing.OnSetupFinishedListener;

class SetupFinishedListener implements OnSetupFinishedListener {
	
	final PremiumManager owner;
	
	SetupFinishedListener(PremiumManager owner) {	
		this.owner = owner;
	}

	@Override
	public void onSetupFinished(BillingResult result) {
		
		if(result.isSuccess())
        {
        	// Hooray, IAB is fully set up!
        	owner.billing.enableDebugLogging(false);
        	
        	owner.billing.queryInventoryAsync(owner.inventoryListener);
        }						
		
	}

}
