/*
 * Tests the ad settings end to end in Robolectric. Each test serves settings through AppTest's
 * local server or stores them with keep, launches Buddhahood and checks which ads appear. A launch
 * acts on settings kept earlier, so tests keep settings before launching or launch twice. Scenes 0
 * and 1 show the house ad or banner, and scenes 3 and 4 hide it.
 */
package jp.co.velsavex.Buddhahood;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import java.util.Arrays;

import jp.co.adgene.AdGeneView;
import jp.co.velsavex.Advertising.CheckSplSpfJson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AdsTest extends AppTest {
	/**
	 * The flag is on and the scheme names the advertised package, so the house ad appears only
	 * while that package is not installed.
	 */
	private static final String HOUSE_AD = "{\"house_ad\":{\"flg\":true,\"scheme\":\"com.example.advertised\","
			+ "\"url\":\"http://ads.velsavex.example/banner.html\"}}";

	@Test
	public void fetchedNewsTypeDecidesTheOnDemandAd() throws Exception {
		serve("{\"news_type\":\"2\"}");
		launch();
		// The fetch runs on its own thread, so this polls up to 100 times at 50 ms, about 5
		// seconds, until the fetched document is kept.
		for (int i = 0; i < 100 && CheckSplSpfJson.getJson().length() == 0; i++) {
			Thread.sleep(50);
		}
		// The first launch found nothing kept, so it shows no on-demand ad; only the second launch
		// acts on news type "2".
		assertNull(alert());
		launch();
		assertEquals("LiveAid on-demand ad", shadowOf(alert()).getTitle());

		// With the server stopped, the next launch's fetch can no longer get type "2" from it.
		stopServer();
		alert().dismiss();
		keep("{\"news_type\":\"1\"}");
		launch();
		// alert() still returns the dismissed dialog, so isShowing false means type "1" showed no
		// new one.
		assertFalse(alert().isShowing());
	}

	@Test
	public void houseAdShowsOnListedScenesUntilClosed() {
		keep(HOUSE_AD);
		Buddhahood activity = launch();
		WebView web = find(activity.getWindow().getDecorView(), WebView.class);
		View houseAd = (View) web.getParent();
		assertEquals("http://ads.velsavex.example/banner.html?career=other", shadowOf(web).getLastLoadedUrl());
		assertEquals(View.GONE, houseAd.getVisibility());
		Buddhahood.onSceneEnter(0);
		idle();
		assertEquals(View.VISIBLE, houseAd.getVisibility());
		Buddhahood.onSceneEnter(3);
		idle();
		assertEquals(View.GONE, houseAd.getVisibility());
		Buddhahood.onSceneEnter(1);
		idle();
		assertEquals(View.VISIBLE, houseAd.getVisibility());
		find(houseAd, Button.class).performClick();
		assertEquals(View.GONE, houseAd.getVisibility());

		WebViewClient client = shadowOf(web).getWebViewClient();
		// A link on the banner's own host stays in the web view: the client returns false and
		// starts no activity.
		assertFalse(client.shouldOverrideUrlLoading(web, "http://ads.velsavex.example/next.html"));
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(client.shouldOverrideUrlLoading(web, "http://store.example/app"));
		assertEquals("http://store.example/app", shadowOf(activity).getNextStartedActivity().getDataString());
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		assertTrue(client.shouldOverrideUrlLoading(web, "nowhere://app"));
	}

	@Test
	public void noHouseAdWhenTheAdvertisedAppIsInstalled() {
		PackageInfo advertised = new PackageInfo();
		advertised.packageName = "com.example.advertised";
		advertised.applicationInfo = new ApplicationInfo();
		advertised.applicationInfo.packageName = advertised.packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(advertised);
		keep(HOUSE_AD);
		// Installing the package named by "scheme" removes the house ad entirely: the tree holds
		// no WebView.
		assertNull(find(launch().getWindow().getDecorView(), WebView.class));
	}

	/** Buddhahood with an AdGene banner id. */
	public static class BannerBuddhahood extends Buddhahood {
		private Resources resources;

		@Override
		public Resources getResources() {
			Resources base = super.getResources();
			// Until super returns a non-null Resources, the base is passed through; after that,
			// one wrapper is built and reused.
			if (resources == null && base != null) {
				resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
					@Override
					public String getString(int id) {
						// Only the AdGene banner id is replaced, with "BANNER1"; every other
						// string comes from the real resources.
						return id == R.string.AdGene_NyokiAdBannerID ? "BANNER1" : super.getString(id);
					}
				};
			}
			return resources != null ? resources : base;
		}
	}

	@Test
	public void bannerWhenItsIdIsSet() {
		BannerBuddhahood activity = Robolectric.buildActivity(BannerBuddhahood.class).setup().get();
		idle();
		TextView banner = find(activity.getWindow().getDecorView(), AdGeneView.class);
		// The test's AdGeneView shows "AdGene " followed by its id.
		assertEquals("AdGene BANNER1", banner.getText().toString());
		View frame = (View) banner.getParent();
		assertEquals(View.GONE, frame.getVisibility());
		Buddhahood.onSceneEnter(0);
		idle();
		assertEquals(View.VISIBLE, frame.getVisibility());
		Buddhahood.onSceneEnter(4);
		idle();
		assertEquals(View.GONE, frame.getVisibility());
	}

	@Test
	public void backAsksAndYesFinishes() {
		Buddhahood activity = launch();
		activity.onBackPressed();
		AlertDialog exit = alert();
		assertEquals("ゲームを終了しますか？", message(exit));
		assertFalse(activity.isFinishing());
		click(exit, AlertDialog.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void wallAdOnlyForIMobile() {
		keep("{\"wall_type\":\"A\"}");
		launch();
		Buddhahood.showWallAd();
		assertNull(alert());
		keep("{\"wall_type\":\"I\"}");
		// The wall type is read at each call, so keep after launch changes the next call: "A"
		// shows nothing, "I" shows the i-mobile wall spot.
		Buddhahood.showWallAd();
		assertEquals("YOUR_IMOBILE_WALL_SPOT_ID", message(alert()));
	}

	@Test
	public void optionalAdsShowTheSpotOfTheirLocation() {
		launch();
		Buddhahood.showIMobileOptionalAd();
		assertEquals("YOUR_IMOBILE_SPOT_ID_0", message(alert()));
		Buddhahood.showOptionalAdRank();
		assertEquals("YOUR_IMOBILE_SPOT_ID_1", message(alert()));
		Buddhahood.showOptionalAd(2);
		assertEquals("YOUR_IMOBILE_SPOT_ID_2", message(alert()));
	}

	@Test
	public void unityAdPlaysOnceFetched() {
		launch();
		Buddhahood.showUnityAd();
		Buddhahood.showUnityAd();
		idle();
		// Two shows before idling must give exactly unityAdsCantShow and then finishedUnityAds.
		assertEquals(Arrays.asList("unityAdsCantShow", "finishedUnityAds"), ShadowBuddhahood.calls);
	}
}
