// Stand-in for Play Billing's ConsumeParams (no billing service is rebuilt here).
package com.android.billingclient.api;

public final class ConsumeParams {
	private final String mPurchaseToken;

	private ConsumeParams(String purchaseToken) {
		mPurchaseToken = purchaseToken;
	}

	public static Builder newBuilder() {
		return new Builder();
	}

	public String getPurchaseToken() {
		return mPurchaseToken;
	}

	public static final class Builder {
		private String mPurchaseToken;

		public Builder setPurchaseToken(String purchaseToken) {
			mPurchaseToken = purchaseToken;
			return this;
		}

		/**
		 * A missing purchase token is accepted here, unlike Play Billing, whose build throws.
		 */
		public ConsumeParams build() {
			return new ConsumeParams(mPurchaseToken);
		}
	}
}
