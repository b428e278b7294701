/*
 * Tests Buddhahood's start, its lifecycle hand-offs to the ad code, its vibration and its progress
 * indicator under Robolectric. It reads results from the view tree, preferences, log lines, the
 * vibrator and process shadows, and a screenshot of the first screen.
 */
package jp.co.velsavex.Buddhahood;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Process;
import android.os.Vibrator;
import android.view.View;
import android.widget.FrameLayout;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

/**
 * Native graphics make drawing the decor view into a bitmap give real pixels for the saved
 * screenshot.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BuddhahoodTest extends AppTest {
	/** Also the start: by the launcher intent to onResume, its screen in target/buddhahood.png. */
	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// This is the launcher intent from the manifest, the same one the home screen sends.
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Buddhahood activity = Robolectric.buildActivity(Buddhahood.class, launcher).setup().get();
		idle();
		FrameLayout frame = (FrameLayout) ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(1, frame.getChildCount());
		// One launch leaves LaunchCount at 1, and with nothing kept, no dialog appears.
		assertEquals(1, activity.getSharedPreferences("NewsPopUp", 0).getInt("LaunchCount", 0));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		View decor = activity.getWindow().getDecorView();
		Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(screen));
		// The target directory must already exist, or FileOutputStream throws.
		FileOutputStream out = new FileOutputStream("target/buddhahood.png");
		screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		// The game's thread enters two scenes before the first posted task runs.
		Thread game = new Thread(new Runnable() {
			public void run() {
				Buddhahood.onSceneEnter(5);
				Buddhahood.onSceneEnter(6);
			}
		});
		game.start();
		game.join();
		// The tasks for both scenes run only at this idle; after them, the game frame has no
		// children.
		idle();
		assertEquals(0, frame.getChildCount());
		Buddhahood.setWindowSize(320, 240);
		idle();
		// The second argument is the height, so 320 by 240 gives a height of 240.
		assertEquals(240, frame.getLayoutParams().height);
	}

	@Test
	public void lifecycleReachesTheAdsAndDestroyEndsTheProcess() {
		ActivityController<Buddhahood> controller = Robolectric.buildActivity(Buddhahood.class).setup();
		idle();
		assertTrue(logged("FlurryAgent", "session started"));
		assertTrue(logged("AdvertisingManager", "doOnResume"));
		assertTrue(logged("AdstirVideoReward", "AppLovin::resume"));
		controller.pause().stop().destroy();
		assertTrue(logged("AdvertisingManager", "doOnPause"));
		assertTrue(logged("AdstirVideoReward", "pause spot 1"));
		assertTrue(logged("FlurryAgent", "session ended"));
		assertTrue(logged("AdvertisingManager", "doOnDestroy"));
		assertTrue(logged("AdstirVideoReward", "destroy spot 1"));
		// Destroying the activity also kills its own process, which the shadow records.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void vibrateAndIndicator() {
		Buddhahood activity = launch();
		Buddhahood.vibrate();
		// vibrate runs for 500 ms.
		assertEquals(500, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

		Buddhahood.showIndicator();
		// Showing and hiding are posted, so each step idles before the dialog's state is checked.
		idle();
		Dialog indicator = ShadowDialog.getLatestDialog();
		assertTrue(indicator.isShowing());
		Buddhahood.hideIndicator();
		idle();
		assertFalse(indicator.isShowing());
	}
}
