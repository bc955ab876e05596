// Stand-in for Play Billing's BillingFlowParams (no billing service is rebuilt here).
package com.android.billingclient.api;

import java.util.List;

public final class BillingFlowParams {
	final List<ProductDetailsParams> mProductDetailsParamsList;

	private BillingFlowParams(List<ProductDetailsParams> productDetailsParamsList) {
		mProductDetailsParamsList = productDetailsParamsList;
	}

	public static Builder newBuilder() {
		return new Builder();
	}

	public static final class Builder {
		private List<ProductDetailsParams> mProductDetailsParamsList;

		public Builder setProductDetailsParamsList(List<ProductDetailsParams> productDetailsParamsList) {
			mProductDetailsParamsList = productDetailsParamsList;
			return this;
		}

		/**
		 * Takes the list unchecked, even null or empty; Play Billing's builder throws
		 * IllegalArgumentException when no product details are given.
		 */
		public BillingFlowParams build() {
			return new BillingFlowParams(mProductDetailsParamsList);
		}
	}

	public static final class ProductDetailsParams {
		final ProductDetails mProductDetails;

		private ProductDetailsParams(ProductDetails productDetails) {
			mProductDetails = productDetails;
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public static final class Builder {
			private ProductDetails mProductDetails;

			public Builder setProductDetails(ProductDetails productDetails) {
				mProductDetails = productDetails;
				return this;
			}

			public ProductDetailsParams build() {
				return new ProductDetailsParams(mProductDetails);
			}
		}
	}
}
