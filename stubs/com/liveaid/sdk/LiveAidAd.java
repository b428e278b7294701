package com.liveaid.sdk;

import android.app.Activity;
import android.app.AlertDialog;

/** Stand-in for the LiveAid ad SDK: its on-demand ad is a plain dialog, shown from any thread. */
public class LiveAidAd {
	public static void showOnDemandAd(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle("LiveAid on-demand ad");
				builder.setNegativeButton(android.R.string.cancel, null);
				builder.show();
			}
		});
	}
}
