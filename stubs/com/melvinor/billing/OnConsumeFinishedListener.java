// Stand-in for the maker's billing helper (a billing service, not to be had here).
package com.melvinor.billing;

public interface OnConsumeFinishedListener {

	void onConsumeFinished(Purchase purchase, BillingResult result);
}
