// Stand-in for Google Mobile Ads' AdListener (no ad service is rebuilt here).
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdFailedToLoad(LoadAdError error) {
	}
}
