package com.android.billingclient.api;

/** Test code only: sets BillingClient's seam so that a purchase flow comes back PURCHASED. */
public final class BillingForTest {
	private BillingForTest() {
	}

	public static void setBuys(boolean buys) {
		BillingClient.sBuysForTest = buys;
	}
}
