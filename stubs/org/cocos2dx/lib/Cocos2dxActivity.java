package org.cocos2dx.lib;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

/**
 * Stand-in for the Cocos2d-x engine's activity: it only creates the frame that the game's view
 * would fill and makes it the content view. No engine and no native library runs here.
 */
public class Cocos2dxActivity extends FragmentActivity {
	protected FrameLayout mFrameLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFrameLayout = new FrameLayout(this);
		setContentView(mFrameLayout);
	}
}
