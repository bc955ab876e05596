// Stand-in for Google Mobile Ads' AdError (no ad service is rebuilt here): the message only.
package com.google.android.gms.ads;

public class AdError {
	private final String mMessage;

	AdError(String message) {
		mMessage = message;
	}

	public String getMessage() {
		return mMessage;
	}
}
