// Stand-in for Google Mobile Ads' RewardItem (no rewarded ad is ever shown here): empty.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
