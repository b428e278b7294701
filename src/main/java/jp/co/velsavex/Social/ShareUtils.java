package jp.co.velsavex.Social;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import jp.co.velsavex.Buddhahood.R;

/**
 * Opens URLs and tweets. Intents start on the UI thread, since native code calls from its own.
 */
public class ShareUtils {
	private static final String TWITTER = "com.twitter.android";

	public static void launchUrl(final Activity activity, String url) {
		start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/**
	 * Tweets the text of achievement achieveId from R.array.twitter_achievements, with num and
	 * stageKey filled in.
	 */
	public static void launchTwitter(final Activity activity, int achieveId, long num, String stageKey) {
		String format = activity.getResources().getStringArray(R.array.twitter_achievements)[achieveId];
		launchTwitterWithMessage(activity, String.format(format, num, stageKey));
	}

	public static void launchTwitterWithMessage(final Activity activity, String message) {
		start(activity, tweetIntent(activity, message, null));
	}

	public static void launchTwitterWithImage(final Activity activity, String message, String imagePath) {
		start(activity, tweetIntent(activity, message, imagePath));
	}

	/**
	 * With an image, the text and the image file are shared to the app that the player picks.
	 * Without one, the Twitter app gets the text when it is installed, else Twitter's web intent.
	 */
	public static Intent tweetIntent(final Activity activity, String message, String imagePath) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_TEXT, message);
		if (imagePath != null) {
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
			return intent;
		}
		intent.setType("text/plain");
		intent.setPackage(TWITTER);
		if (activity.getPackageManager().resolveActivity(intent, 0) == null) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/intent/tweet?text=" + Uri.encode(message)));
		}
		return intent;
	}

	private static void start(final Activity activity, final Intent intent) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				activity.startActivity(intent);
			}
		});
	}
}
