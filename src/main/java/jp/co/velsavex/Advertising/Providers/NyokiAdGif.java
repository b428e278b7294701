/*
 * Builds a hidden, full-width house-ad banner, attaches it to the activity's root decor view, and
 * lets callers show or hide it. doOnCreate always creates and attaches the FrameLayout container.
 * It fills the container with a WebView and a close button only under three conditions: the device
 * is on mobile or Wi-Fi, the JSON checker's flag is set, and no installed package name equals the
 * checker's scheme. The static fields link the two entry points: houseAdShow gates showGenuineAd,
 * houseAd is the view it toggles, and houseAdServer is the host the WebView keeps inside the
 * banner. doOnCreate must run before showGenuineAd, since houseAd is null until then.
 */
package jp.co.velsavex.Advertising.Providers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;

import java.util.List;

import jp.co.velsavex.Buddhahood.R;

public class NyokiAdGif {
	private static final String TAG = "HouseAdGif";
	private static FrameLayout houseAd;
	/**
	 * Host of the loaded banner URL; link clicks to this host stay inside the WebView.
	 */
	private static String houseAdServer;
	/**
	 * Stays false unless the banner content was built, so a show request leaves an empty container
	 * hidden.
	 */
	private static boolean houseAdShow = false;
	@SuppressLint("SetJavaScriptEnabled")
	public static void doOnCreate(final Activity activity)
	{
		
		houseAd = new FrameLayout(activity);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		houseAd.setLayoutParams(params);
		// Starts hidden; only showGenuineAd(true) reveals it.
		houseAd.setVisibility(View.GONE);
		
		if (isOnline(activity)) {
			final HouseAdHelperJsonChecker ch = new HouseAdHelperJsonChecker(activity);
			Log.v(TAG, "doOnCreate() :: flg:" + ch.checkFlg() + " scheme:" + ch.getScheme() + " title:" + ch.getTitle() + " url:" + ch.getUrl());
		
			if (ch.checkFlg() && !checkInstalled(activity,ch.getScheme())) {
				// checkFlg is true in this branch, so this sets houseAdShow to true.
				houseAdShow = ch.checkFlg();
				TelephonyManager tm = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
				String careerName = tm.getNetworkOperatorName();
				// An empty operator name is sent as "other", so the career parameter is never
				// empty.
				if (careerName.equals("")) {
					careerName = "other";
				}
				// Uri.encode escapes the operator name, e.g. "My Carrier" becomes "My%20Carrier".
				String path = ch.getUrl() + "?career=" + Uri.encode(careerName);
				WebView webView = new WebView(activity);
				webView.setWebViewClient(new WebViewClient(){
					// Returning false lets the WebView load the link itself. Returning true means
					// the link was handed to another app through ACTION_VIEW; if no app can open
					// it, this is only logged.
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						final Uri uri = Uri.parse(url);
						final String host = uri.getHost();
						boolean ret;
						// Links on the ad server stay in the banner, all others open externally
						if(host != null && host.equals(houseAdServer)) {
							Log.v(TAG, "Ad reloaded on url: " + url);
							ret = false;
						}
						else {
							final Intent intent = new Intent(Intent.ACTION_VIEW,uri);
							try {
								activity.startActivity(intent);
							} catch (ActivityNotFoundException e) {
								Log.w(TAG, "No app opens: " + url);
							}
							Log.v(TAG, "Opening a new url: " + url);
							ret = true;
						}
						return ret;
					}
				});
		
				DisplayMetrics metrics = new DisplayMetrics();
				WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
				Display display = wm.getDefaultDisplay();
				display.getMetrics(metrics);
			
				float density = metrics.density;
				// Converts 100 dp to pixels, e.g. density 2.0 gives 200 px.
				int bannerHeight = (int)(100 * density);
			
				ViewGroup.LayoutParams viewParams =new ViewGroup.LayoutParams (LayoutParams.WRAP_CONTENT,bannerHeight);
				webView.setLayoutParams(viewParams);
			
				webView.loadUrl(path);
				houseAdServer = Uri.parse(path).getHost();
				webView.setBackgroundColor(Color.TRANSPARENT);
				webView.getSettings().setJavaScriptEnabled(true);
				webView.getSettings().setAppCacheEnabled(false);	
				houseAd.addView(webView);
			
				Button btn = new Button(activity);
				// 80 by 80 raw pixels, not scaled by density, unlike the banner height.
				ViewGroup.LayoutParams buttonParams =new ViewGroup.LayoutParams (80,80);
				btn.setLayoutParams(buttonParams);
			
				btn.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.close_button));
			
				btn.setOnClickListener(new OnClickListener() {
					public void onClick(View view) {
						// Hides the banner but leaves houseAdShow true, so a later
						// showGenuineAd(true) shows it again.
						houseAd.setVisibility(View.GONE);
					}
				});
				houseAd.addView(btn);
			}
		}
		((FrameLayout)activity.getWindow().getDecorView().getRootView()).addView(houseAd);
	}

	/**
	 * Both branches post to the UI thread, so this can be called from any thread. false always
	 * hides the banner; true shows it only when houseAdShow was set.
	 */
	public static void showGenuineAd(final Activity activity, Boolean adFlag) {
		Log.v(TAG, "showGenuineAd(adFlag) :: adFlag ='" + adFlag + "'");
		if (!adFlag) {
			activity.runOnUiThread(new Runnable() {
				public void run() { houseAd.setVisibility(View.GONE); }
				});
		} else {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					if(houseAdShow) {
						houseAd.setVisibility(View.VISIBLE);
					}
				}
			});
		}
	}
	
	/**
	 * True only for an active network of type mobile or Wi-Fi; any other type counts as offline.
	 */
	private static boolean isOnline(final Activity activity) {
		boolean isOnline = false;
		ConnectivityManager cm =
		(ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null) {
			int type = info.getType();
			if(type == ConnectivityManager.TYPE_MOBILE || type == ConnectivityManager.TYPE_WIFI)
			{
				Log.d("myTag","NetworkInfo:" +info.getTypeName());
				isOnline = true;
			}
		}
		return isOnline;
	}
	
	/**
	 * Scans every installed application and stops at the first package name equal to scheme; no
	 * match gives false.
	 */
	private static boolean checkInstalled(final Activity activity, String scheme){
		boolean installed = false;
		PackageManager pm = activity.getPackageManager();
		List<ApplicationInfo> infos = pm.getInstalledApplications(0);
		
		for(ApplicationInfo ai:infos){
			if(scheme.equals(ai.packageName)){
				installed = true;
				break;
			}
		}
		return installed;
	}
}
