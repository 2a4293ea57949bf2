// Stand-in for the maker's billing helper (a billing service, not to be had here): an owned SKU.
package com.melvinor.billing;

public class Purchase {

	private final String sku;

	Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}
