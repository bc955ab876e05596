// Stand-in for Play Billing's ProductDetails (no billing service is rebuilt here): a product is
// named by its id, with no description and no price.
package com.android.billingclient.api;

public final class ProductDetails {
	private final String mProductId;

	ProductDetails(String productId) {
		mProductId = productId;
	}

	public String getProductId() {
		return mProductId;
	}

	public String getTitle() {
		return mProductId;
	}

	public String getDescription() {
		return "";
	}

	public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
		return new OneTimePurchaseOfferDetails();
	}

	public static final class OneTimePurchaseOfferDetails {
		public String getFormattedPrice() {
			return "";
		}
	}
}
