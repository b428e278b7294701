package jp.co.velsavex.Advertising.Providers;

import android.app.Activity;

import org.json.JSONObject;

import jp.co.velsavex.Advertising.CheckSplSpfJson;

/**
 * The house-ad entry "house_ad" of the kept ad settings: its flag, the package name of the
 * advertised app ("" when none), its title and the banner's URL.
 */
public class HouseAdHelperJsonChecker {
	private final JSONObject houseAd;

	public HouseAdHelperJsonChecker(final Activity activity) {
		JSONObject entry = CheckSplSpfJson.getJson().optJSONObject("house_ad");
		houseAd = entry != null ? entry : new JSONObject();
	}

	public boolean checkFlg() {
		return houseAd.optBoolean("flg");
	}

	public String getScheme() {
		return houseAd.optString("scheme");
	}

	public String getTitle() {
		return houseAd.optString("title");
	}

	public String getUrl() {
		return houseAd.optString("url");
	}
}
