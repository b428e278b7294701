package com.unity3d.ads.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Unity Ads service: a placeholder video that is "fetched" on the main looper
 * and played through at once. Showing it uses it up until the next fetch has run.
 */
public class UnityAds {
	private static final Handler handler = new Handler(Looper.getMainLooper());
	private static IUnityAdsListener listener;
	private static boolean fetched = false;

	private static final Runnable fetch = new Runnable() {
		public void run() {
			fetched = true;
			listener.onFetchCompleted();
		}
	};

	public static void init(Activity activity, String gameId, IUnityAdsListener adsListener) {
		listener = adsListener;
		handler.post(fetch);
	}

	public static boolean canShow() {
		return fetched;
	}

	public static boolean show() {
		if (!fetched) {
			return false;
		}
		fetched = false;
		handler.post(new Runnable() {
			public void run() {
				listener.onShow();
				listener.onVideoStarted();
				listener.onVideoCompleted("placeholder", false);
				listener.onHide();
				handler.post(fetch);
			}
		});
		return true;
	}
}
