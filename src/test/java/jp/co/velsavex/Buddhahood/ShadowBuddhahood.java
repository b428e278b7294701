/*
 * Replaces Buddhahood's static native calls under Robolectric so that no engine code runs. Each
 * call appends its name, and for continueToGame its flag, to one shared list that tests compare.
 */
package jp.co.velsavex.Buddhahood;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Records the calls to Buddhahood's native methods, which belong to the game engine. */
@Implements(Buddhahood.class)
public class ShadowBuddhahood extends ShadowActivity {
	/**
	 * Static, so it collects calls from every Buddhahood instance; entries read like
	 * "continueToGame true".
	 */
	public static final List<String> calls = new ArrayList<String>();

	@Implementation
	protected static int continueToGame(boolean continueFlag) {
		calls.add("continueToGame " + continueFlag);
		return 0;
	}

	@Implementation
	protected static void finishedUnityAds() {
		calls.add("finishedUnityAds");
	}

	@Implementation
	protected static void unityAdsCantShow() {
		calls.add("unityAdsCantShow");
	}

	@Implementation
	protected static void finishedAdstirAds() {
		calls.add("finishedAdstirAds");
	}
}
