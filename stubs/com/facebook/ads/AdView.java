// Stand-in for the Facebook Audience Network SDK: a plain empty View that never fills.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {

	public AdView(Context context, String placementId, AdSize adSize) {
		super(context);
	}

	// No ad ever fills it, so it takes no room.
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(0, 0);
	}

	public void setAdListener(AdListener listener) {
	}

	public void loadAd() {
	}

	public void disableAutoRefresh() {
	}

	public void destroy() {
	}
}
