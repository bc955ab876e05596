// Stand-in for Google Mobile Ads' InitializationStatus (no ad service is rebuilt here): empty.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
