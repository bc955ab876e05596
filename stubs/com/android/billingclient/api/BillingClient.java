// Stand-in for Play Billing's BillingClient. No billing service is rebuilt here and it always
// answers unpaid: setup succeeds, each product asked for is offered (named by its id), no purchase
// is owned, and every purchase flow comes back USER_CANCELED. Only test code may use the
// package-private seam below to make a purchase come back PURCHASED.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class BillingClient {
	/**
	 * Test seam, set only by test code (this package): when true, launchBillingFlow answers OK
	 * with a PURCHASED, unacknowledged purchase of each product asked for.
	 */
	static boolean sBuysForTest;
	/**
	 * Test seam, filled only by test code (this package): the purchases queryPurchasesAsync
	 * answers. Empty in the app.
	 */
	static final List<Purchase> sOwnedForTest = new ArrayList<>();

	private final PurchasesUpdatedListener mListener;

	private BillingClient(PurchasesUpdatedListener listener) {
		mListener = listener;
	}

	public static Builder newBuilder(Context context) {
		return new Builder();
	}

	public void startConnection(BillingClientStateListener listener) {
		listener.onBillingSetupFinished(ok());
	}

	public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
		listener.onQueryPurchasesResponse(ok(), new ArrayList<>(sOwnedForTest));
	}

	public void queryProductDetailsAsync(QueryProductDetailsParams params,
			ProductDetailsResponseListener listener) {
		List<ProductDetails> list = new ArrayList<>();
		for (QueryProductDetailsParams.Product product : params.mProductList) {
			list.add(new ProductDetails(product.mProductId));
		}
		listener.onProductDetailsResponse(ok(), list);
	}

	/**
	 * Opens no purchase screen; the outcome is posted to the PurchasesUpdatedListener on the main
	 * looper, as the real sheet answers later.
	 */
	public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
		BillingResult result;
		List<Purchase> purchases = null;
		if (sBuysForTest) {
			result = ok();
			purchases = new ArrayList<>();
			for (BillingFlowParams.ProductDetailsParams p : params.mProductDetailsParamsList) {
				String id = p.mProductDetails.getProductId();
				purchases.add(new Purchase(id, Purchase.PurchaseState.PURCHASED, "token." + id));
			}
		} else {
			result = new BillingResult(BillingResponseCode.USER_CANCELED, "No billing service here.");
		}
		List<Purchase> answer = purchases;
		new Handler(Looper.getMainLooper()).post(() -> mListener.onPurchasesUpdated(result, answer));
		return ok();
	}

	public void acknowledgePurchase(AcknowledgePurchaseParams params,
			AcknowledgePurchaseResponseListener listener) {
		listener.onAcknowledgePurchaseResponse(ok());
	}

	public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
		listener.onConsumeResponse(ok(), params.getPurchaseToken());
	}

	private static BillingResult ok() {
		return new BillingResult(BillingResponseCode.OK, "");
	}

	public static final class Builder {
		private PurchasesUpdatedListener mListener;

		public Builder setListener(PurchasesUpdatedListener listener) {
			mListener = listener;
			return this;
		}

		public Builder enablePendingPurchases() {
			return this;
		}

		public BillingClient build() {
			return new BillingClient(mListener);
		}
	}

	public @interface BillingResponseCode {
		int OK = 0;
		int USER_CANCELED = 1;
		int ITEM_ALREADY_OWNED = 7;
	}

	public @interface ProductType {
		String INAPP = "inapp";
	}
}
