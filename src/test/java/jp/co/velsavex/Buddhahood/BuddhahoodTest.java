package jp.co.velsavex.Buddhahood;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.FrameLayout;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BuddhahoodTest {
	/** The start: Buddhahood by its launcher intent, through onCreate to onResume; its screen goes to target/buddhahood.png. */
	@Test
	public void launch() throws Exception {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Buddhahood activity = Robolectric.buildActivity(Buddhahood.class, launcher).setup().get();
		FrameLayout frame = (FrameLayout) ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(1, frame.getChildCount());
		assertEquals(1, activity.getSharedPreferences("NewsPopUp", 0).getInt("LaunchCount", 0));

		View decor = activity.getWindow().getDecorView();
		Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(screen));
		FileOutputStream out = new FileOutputStream("target/buddhahood.png");
		screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		Buddhahood.onSceneEnter(5);
		Buddhahood.onSceneEnter(6);
		assertEquals(0, frame.getChildCount());
	}
}
