// Stand-in for the Unity Ads SDK: initializing is remembered, but no ad is ever ready, so show does nothing.
package com.unity3d.ads;

import android.app.Activity;

public class UnityAds {

	public enum FinishState {
		ERROR, SKIPPED, COMPLETED
	}

	public enum UnityAdsError {
		NOT_INITIALIZED, INITIALIZE_FAILED, INVALID_ARGUMENT, INTERNAL_ERROR
	}

	private static boolean _Initialized = false;

	public static void initialize(Activity activity, String gameId, IUnityAdsListener listener, boolean testMode) {
		_Initialized = true;
	}

	public static boolean isInitialized() {
		return _Initialized;
	}

	public static void setListener(IUnityAdsListener listener) {
	}

	public static void setDebugMode(boolean debugMode) {
	}

	public static boolean isReady() {
		return false;
	}

	public static boolean isReady(String placementId) {
		return false;
	}

	public static void show(Activity activity) {
	}

	public static void show(Activity activity, String placementId) {
	}
}
