/*
 * Keeps one shared instance that holds an activity and a half-transparent black TextView with
 * white text, into which HackUtil's delayed task writes messages. setActivity must come before
 * init, because init builds the view on the stored activity. init must come before
 * initViewLeftBootom, which attaches that view at the bottom left of the window's decor view, and
 * before showFloatMessage.
 */
package lock.hacks;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.TextView;

/**
 * Holds the activity and a small floating view at the bottom left of its window, which shows the
 * floating messages of HackUtil.
 */
public class InjectActivity {
	private static InjectActivity instance;
	private Activity activity;
	private TextView floatView;

	public static InjectActivity getInstance() {
		if (instance == null) {
			instance = new InjectActivity();
		}
		return instance;
	}

	public InjectActivity setActivity(Activity activity) {
		this.activity = activity;
		return this;
	}

	public InjectActivity init() {
		floatView = new TextView(activity);
		floatView.setTextColor(Color.WHITE);
		// ARGB 0x80000000 is black at about half opacity.
		floatView.setBackgroundColor(0x80000000);
		return this;
	}

	public void initViewLeftBootom() {
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.BOTTOM);
		((FrameLayout)activity.getWindow().getDecorView()).addView(floatView, params);
	}

	void showFloatMessage(String message) {
		floatView.setText(message);
	}
}
