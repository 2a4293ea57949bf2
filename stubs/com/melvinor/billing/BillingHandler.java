// Stand-in for the maker's billing helper (a billing service, not to be had here). It answers unpaid: setup
// succeeds, the inventory is empty and a purchase flow fails. Only a test's own call, adding a SKU to PAID,
// makes that SKU paid: then its purchase succeeds, the inventory holds it and consumeAsync takes it away.
package com.melvinor.billing;

import android.app.Activity;
import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class BillingHandler {

	public static final Set<String> PAID = new HashSet<String>();

	public BillingHandler(Context context, String base64Key) {
	}

	public void startSetup(OnSetupFinishedListener listener) {
		listener.onSetupFinished(new BillingResult(true));
	}

	public void enableDebugLogging(boolean enable) {
	}

	public void queryInventoryAsync(OnQueryInventoryFinishedListener listener) {
		listener.onQueryInventoryFinished(new BillingResult(true), new Inventory(new HashSet<String>(PAID)));
	}

	public void launchPurchaseFlow(Activity activity, String sku, String itemType, int requestCode,
			OnPurchaseFinishedListener listener, String payload) {
		boolean paid = PAID.contains(sku);
		listener.onPurchaseFinished(new BillingResult(paid), paid ? new Purchase(sku) : null);
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		listener.onConsumeFinished(purchase, new BillingResult(PAID.remove(purchase.getSku())));
	}
}
