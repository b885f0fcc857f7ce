// Stand-in for the Facebook Audience Network SDK: no native ad ever loads.
package com.facebook.ads;

import android.content.Context;

public class NativeAdsManager {

	public interface Listener {

		void onAdsLoaded();

		void onAdError(AdError adError);
	}

	public NativeAdsManager(Context context, String placementId, int numAdsRequested) {
	}

	public void setListener(Listener listener) {
	}

	public void loadAds() {
	}

	public int getUniqueNativeAdCount() {
		return 0;
	}

	public NativeAd nextNativeAd() {
		return null;
	}
}
