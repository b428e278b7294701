package jp.co.velsavex.Buddhahood;

import static org.junit.Assert.*;

import android.net.Uri;

import com.jalreza.common.Sha1;
import com.jalreza.videoreward.AdstirVideoRewardConfig;
import com.jalreza.videoreward.AdstirVideoRewardParam;
import com.jalreza.videoreward.AdstirVideoRewardSpot;
import com.jalreza.videoreward.mediationadapter.AppLovin;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class RewardVideoTest extends AppTest {
	private static final String TAG = "Adstir ==== ";

	@Test
	public void showVideoPlaysOnceLoadedThenLoadsAgain() {
		PausedExecutorService executor = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(executor);
		ActivityController<Buddhahood> controller = Robolectric.buildActivity(Buddhahood.class).create();
		Buddhahood.showVideo();
		idle();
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
		assertTrue(executor.hasQueuedTasks());
	}

	private static AdstirVideoRewardSpot spot(int spot, String sdkKey) {
		AdstirVideoRewardParam param = new AdstirVideoRewardParam();
		param.put("sdkKey", sdkKey);
		return new AdstirVideoRewardSpot(spot, param);
	}

	@Test
	public void adapterMapsItsSpotsAndAWatchedVideoSendsTheRewardCallback() throws Exception {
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
			assertEquals("KEY2", AppLovin.sdkKeys.get(2));
			assertNull(AppLovin.sdkKeys.get(3));

			Buddhahood.showVideo();
			idle();
			Uri callback = null;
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
			assertEquals(Sha1.generate("11" + rewardId + "coin10user1"), callback.getQueryParameter("validation"));

			File track = new File(activity.getFilesDir(), "adstir_track_urls.dat");
			for (int i = 0; i < 100 && Files.readAllBytes(track.toPath()).length > 0; i++) {
				Thread.sleep(50);
			}
			assertEquals(0, track.length());
		} finally {
			AppLovin.init(activity, configs, null);
		}
	}
}
