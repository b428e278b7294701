package jp.co.velsavex.Advertising.Providers;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;

import jp.co.adgene.AdGeneView;

import jp.co.velsavex.Buddhahood.R;

/**
 * The AdGene banner of R.string.AdGene_NyokiAdBannerID, in a hidden frame laid over the whole
 * window like NyokiAdGif's. showGenuineAd shows or hides it from any thread.
 */
public class NyokiAdBanner {
	private static FrameLayout banner;

	public static void doOnCreate(final Activity activity) {
		banner = new FrameLayout(activity);
		banner.setVisibility(View.GONE);
		String bannerId = activity.getResources().getString(R.string.AdGene_NyokiAdBannerID);
		banner.addView(new AdGeneView(activity, bannerId), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		((FrameLayout)activity.getWindow().getDecorView().getRootView()).addView(banner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public static void showGenuineAd(final Activity activity, final Boolean adFlag) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				banner.setVisibility(adFlag ? View.VISIBLE : View.GONE);
			}
		});
	}
}
