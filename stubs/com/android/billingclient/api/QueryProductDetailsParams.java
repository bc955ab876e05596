// Stand-in for Play Billing's QueryProductDetailsParams (no billing service is rebuilt here).
package com.android.billingclient.api;

import java.util.List;

public final class QueryProductDetailsParams {
	final List<Product> mProductList;

	private QueryProductDetailsParams(List<Product> productList) {
		mProductList = productList;
	}

	public static Builder newBuilder() {
		return new Builder();
	}

	public static final class Builder {
		private List<Product> mProductList;

		public Builder setProductList(List<Product> productList) {
			mProductList = productList;
			return this;
		}

		public QueryProductDetailsParams build() {
			return new QueryProductDetailsParams(mProductList);
		}
	}

	public static final class Product {
		final String mProductId;

		private Product(String productId) {
			mProductId = productId;
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public static final class Builder {
			private String mProductId;

			public Builder setProductId(String productId) {
				mProductId = productId;
				return this;
			}

			// Every product here is an in-app one (BillingClient.ProductType.INAPP).
			public Builder setProductType(String productType) {
				return this;
			}

			/**
			 * This builds even without an id, and the type is never stored; Play Billing's build
			 * throws when either is missing.
			 */
			public Product build() {
				return new Product(mProductId);
			}
		}
	}
}
