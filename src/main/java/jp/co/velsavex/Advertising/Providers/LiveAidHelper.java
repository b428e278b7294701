package jp.co.velsavex.Advertising.Providers;

import android.app.Activity;

import com.liveaid.sdk.LiveAidAd;

/**
 * LiveAid's on-demand ad, which the launch shows by the news type of the ad settings.
 */
public class LiveAidHelper {
	public static void showOnDemandAd(final Activity activity) {
		LiveAidAd.showOnDemandAd(activity);
	}
}
