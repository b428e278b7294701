/*
 * Asks the player to rate the app. The positive button opens the app's store page, and the dialog
 * is built on the UI thread, so any thread can call this.
 */
package jp.co.velsavex.Social;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Asks the player to rate the app, and opens its page in the store.
 */
public class RateApp {
	public static void showRateDialog(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog.Builder adb = new AlertDialog.Builder(activity);
				adb.setMessage("このアプリを評価していただけますか？");
				adb.setPositiveButton("評価する", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						rate(activity);
					}
				});
				adb.setNegativeButton("あとで", null);
				adb.show();
			}
		});
	}

	public static void rate(final Activity activity) {
		// The store URL is made from this app's own package name, so it needs no setting.
		ShareUtils.launchUrl(activity, "market://details?id=" + activity.getPackageName());
	}
}
