// Stand-in for the maker's billing helper (a billing service, not to be had here).
package com.melvinor.billing;

public interface OnSetupFinishedListener {

	void onSetupFinished(BillingResult result);
}
