package jp.co.velsavex.Advertising;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

import jp.co.velsavex.Buddhahood.R;

/**
 * The app's ad settings: one JSON document, fetched from R.string.spf_json_url on a background
 * thread at each launch and kept in SharedPreferences. The getters read the kept copy, so a launch
 * acts on what an earlier launch fetched.
 */
public class CheckSplSpfJson {
	private static final String TAG = "CheckSplSpfJson";
	private static SharedPreferences prefs;

	public static void doOnCreate(final Activity activity) {
		prefs = activity.getSharedPreferences(TAG, Activity.MODE_PRIVATE);
		final String url = activity.getString(R.string.spf_json_url);
		new Thread(new Runnable() {
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					String json = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
					in.close();
					// Only a whole document is kept.
					new JSONObject(json);
					prefs.edit().putString("json", json).commit();
				} catch (Exception e) {
					Log.v(TAG, "The settings were not fetched: " + e);
				}
			}
		}).start();
	}

	/**
	 * The kept document, empty before the first fetch.
	 */
	public static JSONObject getJson() {
		try {
			return new JSONObject(prefs == null ? "{}" : prefs.getString("json", "{}"));
		} catch (JSONException e) {
			return new JSONObject();
		}
	}

	/**
	 * "" when unknown.
	 */
	public static String getNewsType() {
		return getJson().optString("news_type");
	}

	/**
	 * The network of the ad wall: "I" is i-mobile.
	 */
	public static String getWallType() {
		return getJson().optString("wall_type");
	}
}
