// Stand-in for Play Billing's PurchasesResponseListener (no billing service is rebuilt here).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
	void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
