// Stand-in for Play Billing's Purchase (no billing service is rebuilt here). Only BillingClient's
// test seam and test code make one; the app never receives one.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public final class Purchase {
	private final String mProductId;
	private final int mPurchaseState;
	private final String mPurchaseToken;

	Purchase(String productId, int purchaseState, String purchaseToken) {
		mProductId = productId;
		mPurchaseState = purchaseState;
		mPurchaseToken = purchaseToken;
	}

	public int getPurchaseState() {
		return mPurchaseState;
	}

	public boolean isAcknowledged() {
		return false;
	}

	public String getPurchaseToken() {
		return mPurchaseToken;
	}

	public List<String> getProducts() {
		return Collections.singletonList(mProductId);
	}

	public @interface PurchaseState {
		int PURCHASED = 1;
	}
}
