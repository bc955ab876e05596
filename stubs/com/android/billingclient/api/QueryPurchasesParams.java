// Stand-in for Play Billing's QueryPurchasesParams (no billing service is rebuilt here): every
// query here is for in-app products (BillingClient.ProductType.INAPP).
package com.android.billingclient.api;

public final class QueryPurchasesParams {
	private QueryPurchasesParams() {
	}

	public static Builder newBuilder() {
		return new Builder();
	}

	public static final class Builder {
		public Builder setProductType(String productType) {
			return this;
		}

		public QueryPurchasesParams build() {
			return new QueryPurchasesParams();
		}
	}
}
