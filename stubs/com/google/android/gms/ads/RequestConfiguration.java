// Stand-in for Google Mobile Ads' RequestConfiguration: it keeps the test device ids.
package com.google.android.gms.ads;

import java.util.List;

public class RequestConfiguration {
	private final List<String> mTestDeviceIds;

	private RequestConfiguration(List<String> testDeviceIds) {
		mTestDeviceIds = testDeviceIds;
	}

	public static class Builder {
		private List<String> mTestDeviceIds;

		public Builder setTestDeviceIds(List<String> testDeviceIds) {
			mTestDeviceIds = testDeviceIds;
			return this;
		}

		public RequestConfiguration build() {
			return new RequestConfiguration(mTestDeviceIds);
		}
	}
}
