// Stand-in for Google Mobile Ads' AdManagerAdRequest (no ad service is rebuilt here): it carries nothing.
package com.google.android.gms.ads.admanager;

public class AdManagerAdRequest {
	private AdManagerAdRequest() {
	}

	public static class Builder {
		public AdManagerAdRequest build() {
			return new AdManagerAdRequest();
		}
	}
}
