/*
 * Collects purchase DTOs without duplicates, as judged by the DTO's equals and hashCode, and hands
 * out copies.
 */
package app.billing;

import app.dto.GooglePlayStorePurchaseDTO;

import java.util.ArrayList;
import java.util.HashSet;

public class ProductSet {
	private final HashSet<GooglePlayStorePurchaseDTO> products;
	
	public ProductSet() {
		this.products = new HashSet<>();
	}

    public void addProduct(GooglePlayStorePurchaseDTO product) {
		// Null is ignored, so the set never holds null.
		if (product == null) return;
		
		products.add(product);
	}

	public boolean hasProducts() {
		return !products.isEmpty();
	}
	
	public boolean removeProduct(GooglePlayStorePurchaseDTO product) {
		return products.remove(product);
	}
	
	/**
	 * A fresh list in hash order, so editing it leaves the set untouched.
	 */
	public ArrayList<GooglePlayStorePurchaseDTO> getProducts() {
		return new ArrayList<>(products);
	}
}
