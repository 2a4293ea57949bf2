// Stand-in for the maker's billing helper (a billing service, not to be had here): the SKUs owned.
package com.melvinor.billing;

import java.util.Set;

public class Inventory {

	private final Set<String> skus;

	Inventory(Set<String> skus) {
		this.skus = skus;
	}

	public boolean hasPurchase(String sku) {
		return skus.contains(sku);
	}

	public Purchase getPurchase(String sku) {
		return hasPurchase(sku) ? new Purchase(sku) : null;
	}
}
