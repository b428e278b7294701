package jp.co.velsavex.Advertising;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import jp.co.velsavex.Advertising.Providers.NyokiAdHelper;
import jp.co.velsavex.Buddhahood.R;

/**
 * Shows the house ad or banner on the scenes listed in R.array.ad_scenes and hides it on all
 * others; lays out the game frame.
 */
public class SceneManager {
	public static void setScene(final Activity activity, int scene) {
		boolean adScene = false;
		for (int listed : activity.getResources().getIntArray(R.array.ad_scenes)) {
			if (listed == scene) {
				adScene = true;
			}
		}
		NyokiAdHelper.showGenuineAd(activity, adScene);
	}

	/**
	 * Lays the game frame out at x by y pixels, on the UI thread.
	 */
	public static void setWindowSize(final Activity activity, final float x, final float y) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
				content.getChildAt(0).setLayoutParams(new FrameLayout.LayoutParams((int) x, (int) y));
			}
		});
	}
}
