// Stand-in for Play Billing's BillingClientStateListener (no billing service is rebuilt here).
package com.android.billingclient.api;

public interface BillingClientStateListener {
	void onBillingSetupFinished(BillingResult billingResult);

	void onBillingServiceDisconnected();
}
