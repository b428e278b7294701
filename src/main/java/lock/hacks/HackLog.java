package lock.hacks;

import android.util.Log;

/**
 * The tips, written to the log.
 */
public class HackLog {
	private static final String TAG = "HackLog";
	static final String TIP0 = "Tip 0";

	public static void tip0() {
		Log.i(TAG, TIP0);
	}
}
