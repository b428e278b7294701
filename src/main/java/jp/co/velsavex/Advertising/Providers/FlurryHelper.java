/*
 * Logs game events to Flurry by name.
 */
package jp.co.velsavex.Advertising.Providers;

import com.flurry.android.FlurryAgent;

/**
 * Reports the game's events to Flurry.
 */
public class FlurryHelper {
	public static void reportFlurryWithGameCount(int gameCount) {
		// A count of 3 logs the event "GAME_COUNT:3", so each count is its own event name.
		FlurryAgent.logEvent("GAME_COUNT:" + gameCount);
	}

	public static void reportFlurryWithEvent(String eventName) {
		FlurryAgent.logEvent(eventName);
	}
}
