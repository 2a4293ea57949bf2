// Stand-in for the maker's billing helper (a billing service, not to be had here).
package com.melvinor.billing;

public interface OnQueryInventoryFinishedListener {

	void onQueryInventoryFinished(BillingResult result, Inventory inv);
}
