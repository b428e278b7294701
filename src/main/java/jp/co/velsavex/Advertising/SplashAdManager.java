/*
 * Shows i-mobile's full-screen ads by taking a spot id from R.array.imobile_optional_spots, and
 * shows the quit dialog that the back key opens. DEFAULT and RANK are positions in that array.
 * showOptionalAd also takes any other position directly.
 */
package jp.co.velsavex.Advertising;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import jp.co.imobile.sdkads.android.ImobileSdkAd;

import jp.co.velsavex.Buddhahood.R;

/**
 * The full-screen optional ads of i-mobile, one spot per location in R.array.imobile_optional_spots,
 * and the exit dialog.
 */
public class SplashAdManager {
	private static final int DEFAULT = 0;
	private static final int RANK = 1;

	public static void showIMobileOptionalAd(final Activity activity) {
		showOptionalAd(activity, DEFAULT);
	}

	public static void showOptionalAdRank(final Activity activity) {
		showOptionalAd(activity, RANK);
	}

	public static void showOptionalAd(final Activity activity, int adLocation) {
		// adLocation indexes the array directly: 0 is DEFAULT and 1 is RANK. A position past the
		// array's end throws ArrayIndexOutOfBoundsException.
		String[] spots = activity.getResources().getStringArray(R.array.imobile_optional_spots);
		ImobileSdkAd.showAd(activity, spots[adLocation]);
	}

	/**
	 * Asks whether to quit; yes finishes the activity.
	 */
	public static void showIMobileExitAd(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog.Builder adb = new AlertDialog.Builder(activity);
				adb.setMessage("ゲームを終了しますか？");
				adb.setPositiveButton("はい", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
					}
				});
				// No has no listener, so the dialog closes and the activity keeps running.
				adb.setNegativeButton("いいえ", null);
				adb.show();
			}
		});
	}
}
