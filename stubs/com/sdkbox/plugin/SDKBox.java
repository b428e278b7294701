package com.sdkbox.plugin;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the SDKBox plug-in host: no plug-in is installed, so it takes no back key and no
 * activity result, and the lifecycle calls have nothing to hand on to.
 */
public class SDKBox {
	public static void init(Activity activity) {}
	public static void onStart() {}
	public static void onResume() {}
	public static void onPause() {}
	public static void onStop() {}

	public static boolean onBackPressed() {
		return false;
	}

	public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}
}
