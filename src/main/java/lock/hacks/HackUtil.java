package lock.hacks;

import android.os.Handler;
import android.os.Looper;

/**
 * Floating messages: shown in InjectActivity's floating view.
 */
public class HackUtil {
	private static final long DELAY_MILLIS = 3000;

	/**
	 * Shows tip 0 as a floating message after a delay, on the main looper.
	 */
	public static void sendDelayFloatMessage() {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				InjectActivity.getInstance().showFloatMessage(HackLog.TIP0);
			}
		}, DELAY_MILLIS);
	}
}
