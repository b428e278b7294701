/*
 * Tests the Adstir reward video with its AppLovin adapter. One test holds background loads in a
 * paused executor. It shows that a play waits for a load and that a play queues the next load, and
 * that a rejected reward is reported as cancelled. The other test runs the local server and checks
 * the spot-to-key mapping and the reward callback URL with its signature.
 */
package jp.co.velsavex.Buddhahood;

import static org.junit.Assert.*;

import android.app.Activity;
import android.net.Uri;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.jalreza.common.Sha1;
import com.jalreza.videoreward.AdstirVideoReward;
import com.jalreza.videoreward.AdstirVideoRewardConfig;
import com.jalreza.videoreward.AdstirVideoRewardParam;
import com.jalreza.videoreward.AdstirVideoRewardSpot;
import com.jalreza.videoreward.mediationadapter.AppLovin;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class RewardVideoTest extends AppTest {
	private static final String TAG = "Adstir ==== ";

	@Test
	public void showVideoPlaysOnceLoadedThenLoadsAgain() throws Exception {
		PausedExecutorService executor = new PausedExecutorService();
		// AsyncTask work now waits in this executor until runAll, so loads happen only when the
		// test says.
		ShadowPausedAsyncTask.overrideExecutor(executor);
		ActivityController<Buddhahood> controller = Robolectric.buildActivity(Buddhahood.class).create();
		Buddhahood.showVideo();
		idle();
		// No load has run yet, so showVideo plays nothing.
		assertFalse(logged(TAG, "onStart spot no 1"));

		executor.runAll();
		controller.start().resume();
		idle();
		assertTrue(logged(TAG, "onLoad spot no 1"));
		Buddhahood.showVideo();
		idle();
		assertTrue(logged(TAG, "onStart spot no 1"));
		assertTrue(logged(TAG, "onReward spot no 1"));
		assertTrue(logged(TAG, "onClose"));
		assertEquals(Arrays.asList("finishedAdstirAds"), ShadowBuddhahood.calls);
		// The finished play has already queued the next load.
		assertTrue(executor.hasQueuedTasks());

		executor.runAll();
		idle();
		rejectTheLoadedAdsReward();
		// The log is cleared so that the checks below see only the rejected play.
		ShadowLog.clear();
		Buddhahood.showVideo();
		idle();
		assertTrue(logged(TAG, "onRewardCanceled spot no 1"));
		assertFalse(logged(TAG, "onReward spot no 1"));
	}

	/** The AppLovin service answers the next view of the loaded ad: watched, but its reward rejected. */
	private static void rejectTheLoadedAdsReward() throws Exception {
		// Reflection walks down to the live AppLovin ad: Buddhahood's static adstirVideoReward,
		// then its adapter, then that adapter's rewardedAd.
		Field reward = Buddhahood.class.getDeclaredField("adstirVideoReward");
		Field adapter = AdstirVideoReward.class.getDeclaredField("adapter");
		Field rewardedAd = AppLovin.class.getDeclaredField("rewardedAd");
		reward.setAccessible(true);
		adapter.setAccessible(true);
		rewardedAd.setAccessible(true);
		rewardedAd.set(adapter.get(reward.get(null)), new AppLovinIncentivizedInterstitial() {
			@Override
			public boolean isAdReadyToDisplay() {
				return true;
			}

			@Override
			public void show(Activity activity, AppLovinAdRewardListener rewardListener,
					AppLovinAdVideoPlaybackListener videoListener,
					AppLovinAdDisplayListener displayListener, AppLovinAdClickListener clickListener) {
				// The ad is rejected, yet played to the end at 100 percent and then hidden, so
				// only the rejection can cancel the reward.
				rewardListener.userRewardRejected(null, null);
				videoListener.videoPlaybackEnded(null, 100, true);
				displayListener.adHidden(null);
			}
		});
	}

	private static AdstirVideoRewardSpot spot(int spot, String sdkKey) {
		AdstirVideoRewardParam param = new AdstirVideoRewardParam();
		// Builds one spot number with its SDK key under "sdkKey", as a network's config carries
		// it.
		param.put("sdkKey", sdkKey);
		return new AdstirVideoRewardSpot(spot, param);
	}

	@Test
	public void adapterMapsItsSpotsAndAWatchedVideoSendsTheRewardCallback() throws Exception {
		// Any answer will do, because the server is there only to record the callback request.
		serve("ok");
		Buddhahood activity = launch();
		AdstirVideoRewardConfig appLovin = new AdstirVideoRewardConfig("AppLovin");
		appLovin.getSpots().add(spot(1, "YOUR_APPLOVIN_SDK_KEY"));
		appLovin.getSpots().add(spot(2, "KEY2"));
		AdstirVideoRewardConfig other = new AdstirVideoRewardConfig("Other");
		other.getSpots().add(spot(3, "KEY3"));
		ArrayList<AdstirVideoRewardConfig> configs = new ArrayList<AdstirVideoRewardConfig>(Arrays.asList(appLovin, other));
		try {
			AppLovin.init(activity, configs, "user1");
			// Only the AppLovin config's spots get keys: spot 2 maps to KEY2, and the other
			// network's spot 3 maps to nothing.
			assertEquals("KEY2", AppLovin.sdkKeys.get(2));
			assertNull(AppLovin.sdkKeys.get(3));

			Buddhahood.showVideo();
			idle();
			Uri callback = null;
			// The callback leaves from another thread, so this polls the recorded requests up to
			// 100 times at 50 ms.
			for (int i = 0; i < 100 && callback == null; i++) {
				Thread.sleep(50);
				for (String request : requests) {
					if (request.startsWith("http://vr.rewards.example/video/reward/callback/applovin_sdk?")) {
						callback = Uri.parse(request);
					}
				}
			}
			assertEquals("1", callback.getQueryParameter("spid"));
			assertEquals("1", callback.getQueryParameter("nid"));
			assertEquals("user1", callback.getQueryParameter("user"));
			assertEquals("coin", callback.getQueryParameter("rwd_currency"));
			assertEquals("10", callback.getQueryParameter("rwd_amount"));
			String rewardId = callback.getQueryParameter("rwd_id");
			// The signature is Sha1 over "11", the rwd_id, "coin", "10" and "user1" joined
			// together; an rwd_id of "abc" gives Sha1 of "11abccoin10user1".
			assertEquals(Sha1.generate("11" + rewardId + "coin10user1"), callback.getQueryParameter("validation"));

			File track = new File(activity.getFilesDir(), "adstir_track_urls.dat");
			// The track file must drain to empty; this waits up to about 5 seconds before
			// asserting it.
			for (int i = 0; i < 100 && Files.readAllBytes(track.toPath()).length > 0; i++) {
				Thread.sleep(50);
			}
			assertEquals(0, track.length());
		} finally {
			// init is static, so running it again without a user keeps user1 from carrying into
			// other tests.
			AppLovin.init(activity, configs, null);
		}
	}
}
