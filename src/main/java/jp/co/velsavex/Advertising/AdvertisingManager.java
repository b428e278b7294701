package jp.co.velsavex.Advertising;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

import com.flurry.android.FlurryAgent;

import jp.co.velsavex.Advertising.Providers.NyokiAdHelper;

/**
 * Hands the activity's creation, lifecycle and back key on to the ad parts.
 */
public class AdvertisingManager {
	private static final String TAG = "AdvertisingManager";

	/**
	 * Starts this launch's fetch of the ad settings and builds the house ad or banner from the
	 * settings kept by an earlier launch.
	 */
	public static void doOnCreate(final Activity activity, FrameLayout frameLayout) {
		CheckSplSpfJson.doOnCreate(activity);
		NyokiAdHelper.doOnCreate(activity);
	}

	public static void doOnStart(final Activity activity) {
		FlurryAgent.onStartSession(activity);
	}

	public static void doOnResume(final Activity activity) {
		Log.v(TAG, "doOnResume");
	}

	public static void doOnPause(final Activity activity) {
		Log.v(TAG, "doOnPause");
	}

	public static void doOnStop(final Activity activity) {
		FlurryAgent.onEndSession(activity);
	}

	public static void doOnDestroy(final Activity activity) {
		Log.v(TAG, "doOnDestroy");
	}

	public static void doOnBackPressed(final Activity activity) {
		SplashAdManager.showIMobileExitAd(activity);
	}
}
