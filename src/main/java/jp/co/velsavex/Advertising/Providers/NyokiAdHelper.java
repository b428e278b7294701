/*
 * Picks one of two banner implementations at start-up and sends later show requests to the same
 * one: a non-empty AdGene_NyokiAdBannerID string resource selects NyokiAdBanner, an empty one
 * selects NyokiAdGif.
 */
package jp.co.velsavex.Advertising.Providers;

import android.app.Activity;

import jp.co.velsavex.Buddhahood.R;

public class NyokiAdHelper {
	private static final String TAG = "NyokiAdHelper";
	/**
	 * Set by doOnCreate and read by showGenuineAd; before doOnCreate runs, requests go to
	 * NyokiAdGif.
	 */
	private static boolean adGeneFlg = false;
	
	
	public static void doOnCreate(final Activity activity) {
		
		if (!activity.getResources().getString(R.string.AdGene_NyokiAdBannerID).equals("")) {
			adGeneFlg = true;
		} else {
			adGeneFlg = false;
		}
		
		if(adGeneFlg)
		{
			NyokiAdBanner.doOnCreate(activity);
		} else {
			NyokiAdGif.doOnCreate(activity);
		}
	}
	
	public static void genuineAdPreparation(final Activity activity) {
	}
	
	public static void showGenuineAd(final Activity activity, Boolean adFlag)
	{
		if (adGeneFlg) {
			NyokiAdBanner.showGenuineAd(activity, adFlag);
		} else {
			NyokiAdGif.showGenuineAd(activity, adFlag);
		}
	}
	
}
