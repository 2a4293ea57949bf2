// Stand-in for the maker's billing helper (a billing service, not to be had here): the result of a call.
package com.melvinor.billing;

public class BillingResult {

	private final boolean success;

	BillingResult(boolean success) {
		this.success = success;
	}

	public boolean isSuccess() {
		return success;
	}

	public boolean isFailure() {
		return !success;
	}
}
