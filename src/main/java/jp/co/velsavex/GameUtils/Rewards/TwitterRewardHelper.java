package jp.co.velsavex.GameUtils.Rewards;

import android.app.Activity;
import android.content.Intent;

import jp.co.velsavex.Buddhahood.Buddhahood;
import jp.co.velsavex.Social.ShareUtils;

/**
 * A tweet for a reward: the tweet starts for a result under REQUEST_CODE, and that result gives
 * the reward to the game.
 */
public class TwitterRewardHelper {
	private static final int REQUEST_CODE = 0x7401;

	public static void launchTwitter(final Activity activity, String message) {
		launchTwitter(activity, message, null);
	}

	public static void launchTwitter(final Activity activity, final String message, final String imagePath) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				activity.startActivityForResult(ShareUtils.tweetIntent(activity, message, imagePath), REQUEST_CODE);
			}
		});
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE) {
			Buddhahood.continueToGame(true);
		}
	}
}
