// Stand-in for Google Mobile Ads' MobileAds (no ad service is rebuilt here): initialize only
// reports completion; the request configuration is kept.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
	private static RequestConfiguration sRequestConfiguration;

	private MobileAds() {
	}

	public static void initialize(Context context, OnInitializationCompleteListener listener) {
		listener.onInitializationComplete(new InitializationStatus() {
		});
	}

	public static void setRequestConfiguration(RequestConfiguration requestConfiguration) {
		sRequestConfiguration = requestConfiguration;
	}
}
