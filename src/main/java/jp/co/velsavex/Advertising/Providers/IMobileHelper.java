package jp.co.velsavex.Advertising.Providers;

import android.app.Activity;

import jp.co.imobile.sdkads.android.ImobileSdkAd;

import jp.co.velsavex.Buddhahood.R;

/**
 * The i-mobile ad wall, on the spot of R.string.imobile_wall_spot.
 */
public class IMobileHelper {
	public static void showWallAd(final Activity activity) {
		ImobileSdkAd.showAd(activity, activity.getResources().getString(R.string.imobile_wall_spot));
	}
}
