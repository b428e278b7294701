package jp.co.imobile.sdkads.android;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Stand-in for the i-mobile ad SDK: a full-screen ad or ad wall is a plain dialog that names its
 * spot. It may be called from any thread.
 */
public class ImobileSdkAd {
	public static void showAd(final Activity activity, final String spotId) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				new AlertDialog.Builder(activity).setTitle("i-mobile ad").setMessage(spotId)
						.setPositiveButton(android.R.string.ok, null).show();
			}
		});
	}
}
