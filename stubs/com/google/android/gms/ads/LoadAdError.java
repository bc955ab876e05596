// Stand-in for Google Mobile Ads' LoadAdError: the error every ad load here ends in.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
	public LoadAdError() {
		super("No ad is served: Google Mobile Ads is a stand-in here.");
	}
}
