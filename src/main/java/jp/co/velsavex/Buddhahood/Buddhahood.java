/*
 * Main Cocos2d-x game activity. onCreate sets up ads, SDKBox and the video-reward providers. Each
 * lifecycle callback is forwarded to AdvertisingManager and SDKBox. Static bridge methods let the
 * native game layer reach Java, and the native methods report ad outcomes back to it. A splash
 * view is added in onCreate and removed on the first scene entry. The static fields hold the
 * single activity instance and the shared views, so every static bridge method relies on onCreate
 * having run first.
 */
package jp.co.velsavex.Buddhahood;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.jalreza.videoreward.AdstirVideoReward;
import com.jalreza.videoreward.AdstirVideoRewardListener;
import com.flurry.android.FlurryAgent;
import com.sdkbox.plugin.SDKBox;
import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import jp.co.velsavex.Advertising.AdvertisingManager;
import jp.co.velsavex.Advertising.CheckSplSpfJson;
import jp.co.velsavex.Advertising.Providers.FlurryHelper;
import jp.co.velsavex.Advertising.Providers.IMobileHelper;
import jp.co.velsavex.Advertising.Providers.LiveAidHelper;
import jp.co.velsavex.Advertising.SceneManager;
import jp.co.velsavex.Advertising.SplashAdManager;
import jp.co.velsavex.GameUtils.Rewards.HintHelper;
import jp.co.velsavex.GameUtils.Rewards.TwitterRewardHelper;
import jp.co.velsavex.Social.RateApp;
import jp.co.velsavex.Social.ShareUtils;

import lock.hacks.HackLog;
import lock.hacks.HackUtil;
import lock.hacks.InjectActivity;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class Buddhahood extends Cocos2dxActivity implements IUnityAdsListener {
	private static final String TAG = "Buddhahood";
    /**
     * Assigned in onCreate and used by every static bridge method; null until then.
     */
    private static FragmentActivity activity = null;
	private static View splashart = null;
	/**
	 * Non-null only while the splash is showing; onSceneEnter uses it as the "splash still up"
	 * marker.
	 */
	private static FrameLayout layoutReference = null;
	/**
	 * Holds the dialog from the latest showIndicator call; hideIndicator dismisses only that one.
	 */
	private static ProgressDialog pd = null;
    private static AdstirVideoReward adstirVideoReward;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		// The theme has to be set before super.onCreate builds the views. Each branch picks the
		// newest fullscreen theme without an action bar that the API level offers.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			setTheme(android.R.style.Theme_Material_Light_NoActionBar_Fullscreen);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			setTheme(android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
		} else {
			setTheme(android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		}
		super.onCreate(savedInstanceState);
		SDKBox.init(this);
		
		// Splash art:
		layoutReference = mFrameLayout;
        // mFrameLayout is created by Cocos2dxActivity in super.onCreate, so the splash can be
        // added only after that call.
        splashart = getLayoutInflater().inflate(R.layout.splash, null);
        layoutReference.addView(splashart);

		// Assigned before AdvertisingManager.doOnCreate so that call and all later static calls
		// get this instance.
		activity = this;
        AdvertisingManager.doOnCreate(activity, mFrameLayout);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		if (isOnline()) {
			Log.d("myTag", "online");
			SharedPreferences sharedPreferences = activity.getSharedPreferences("NewsPopUp", Activity.MODE_PRIVATE);
			// The first online launch (count 0) only stores 1 and shows no news ad; every later
			// online launch shows one by news type. Offline launches leave the count unchanged.
			final int count = sharedPreferences.getInt("LaunchCount", 0);
			if(count < 1) {
				final SharedPreferences.Editor editor = sharedPreferences.edit();
				if(editor!=null){
					editor.putInt("LaunchCount", count+1);
					editor.commit();
				}
			} else {
				String type = CheckSplSpfJson.getNewsType();
				// Type "2" always shows the on-demand ad, "3" shows it half the time, and any
				// other value shows none.
				if (type.equals("2")) {
					LiveAidHelper.showOnDemandAd(activity);
				} else if (type.equals("3")) {
					// floor(random*10) gives 0 to 9, and % 2 is 0 for 0, 2, 4, 6 and 8, so five
					// cases in ten lead to showing.
					int seed = (int)(Math.floor(Math.random() * 10)) % 2;
					if (seed == 0) {
						LiveAidHelper.showOnDemandAd(activity);
					}
				}
			}
		}
		
		// A single spot numbered 1, the same spot number passed to the AdstirVideoReward
		// constructor below.
		int spotIds[] = { 1 };
		AdstirVideoReward.init(this, "YOUR_ADSTIR_MEDIA_ID", spotIds);
		adstirVideoReward = new AdstirVideoReward(this, "YOUR_ADSTIR_MEDIA_ID", 1);
		// listener is an instance field initializer, which runs before onCreate, so it is set
		// here.
		adstirVideoReward.setAdstirVideoRewardListener(listener);
		// First load; the listener loads again after each failure and each close.
		adstirVideoReward.load();
		// Registers this activity as the IUnityAdsListener; its callbacks are at the end of the
		// class.
		UnityAds.init(this, "YOUR_UNITY_GAME_ID", this);

		InjectActivity.getInstance().setActivity(this).init().initViewLeftBootom();
		HackUtil.sendDelayFloatMessage();
		HackLog.tip0();
	}
	
	@Override
    protected void onStart() {
        super.onStart();
        AdvertisingManager.doOnStart(activity);
        SDKBox.onStart();
    }
 
	@Override
	protected void onResume() {
		// adstirVideoReward is null only before onCreate has set it.
		if (adstirVideoReward != null) {
			adstirVideoReward.resume();
		}
        super.onResume();
        AdvertisingManager.doOnResume(activity);
        SDKBox.onResume();
    }
 
	@Override
	protected void onPause() {
        AdvertisingManager.doOnPause(activity);
		if (adstirVideoReward != null) {
			adstirVideoReward.pause();
		}
        super.onPause();
        SDKBox.onPause();
    }
 
	@Override
	protected void onStop() {
        AdvertisingManager.doOnStop(activity);
		super.onStop();
        SDKBox.onStop();
    }
 
	@Override
	protected void onDestroy() {
        AdvertisingManager.doOnDestroy(activity);
		if (adstirVideoReward != null) {
			adstirVideoReward.destroy();
		}
		super.onDestroy();
		// Ends the whole process after the activity is torn down.
		Cocos2dxHelper.terminateProcess();
	}
	
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Makes later getIntent calls return the newest intent instead of the launch one.
		setIntent(intent);
	}
	
	@Override
	public void onBackPressed() {
		// SDKBox gets the first chance; AdvertisingManager handles the press only when SDKBox did
		// not. super.onBackPressed is never called here.
		if (!SDKBox.onBackPressed()) {
			AdvertisingManager.doOnBackPressed(activity);
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
       // super runs only when SDKBox did not handle the result; HintHelper and TwitterRewardHelper
       // receive every result either way.
       if (!SDKBox.onActivityResult(requestCode, resultCode, data)) {
           super.onActivityResult(requestCode, resultCode, data);
       }
		HintHelper.onActivityResult(requestCode, resultCode, data);
		TwitterRewardHelper.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Returns true only if some installed package name equals scheme; a null scheme scans the list
	 * and returns false.
	 */
	private boolean checkInstalled(String scheme){
		boolean installed = false;
		PackageManager pm = getPackageManager();
		List<ApplicationInfo> infos = pm.getInstalledApplications(0);
		
		for(ApplicationInfo ai:infos){
			if(scheme != null && scheme.equals(ai.packageName)){
				installed = true;
				break;
			}
		}
		return installed;
	}
	
	public boolean isOnline() {
		return isOnline(this);
	}
	
	/**
	 * Same rule as the per-instance check: only an active mobile or Wi-Fi network counts as
	 * online.
	 */
	public static boolean isOnline(final FragmentActivity activity) {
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
	
	private void createRecomDialog (final String title, final String url) {
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		
		// Locale.JAPAN is ja_JP exactly, so other Japanese locales get the English texts. In both
		// branches "yes" logs the app name to Flurry and opens url, and "no" only closes the
		// dialog.
		if(Locale.getDefault().equals(Locale.JAPAN)) {
			adb.setTitle("お知らせ");
			adb.setMessage(title);
			
			adb.setPositiveButton("はい", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					FlurryAgent.logEvent("POPUP_TAP_YES:" + getAppName(title));
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}
			});
			adb.setNegativeButton("いいえ", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});
		} else {
			adb.setTitle("Hot News!");
			adb.setMessage(title);
			
			adb.setPositiveButton("YES", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					FlurryAgent.logEvent("POPUP_TAP_YES:" + getAppName(title));
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}
			});
			adb.setNegativeButton("NO", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});
		}
		AlertDialog ad = adb.create();
		ad.show();
	}	
	
	private String getAppName(String title) {
		// Returns the text between the first 「 and the next 」, e.g. "新作「Foo」登場" gives "Foo"; the
		// title must contain 「.
		return title.split("「")[1].split("」")[0];
	}

	
	// => downstream CPP	
	public static native float windowSizeX();
	public static native float windowSizeY();
	public static native int continueToGame(boolean continueFlag);
	/**
	 * Called from onHide when a Unity ad closes.
	 */
	public static native void finishedUnityAds();
    	/**
    	 * Called when Unity cannot show an ad or its fetch failed.
    	 */
    	public static native void unityAdsCantShow();
    	/**
    	 * Called from the Adstir listener when a reward video is closed.
    	 */
    	public static native void finishedAdstirAds();
	
	// => upstream JNI:

	/**
	 * Vibrate for 500ms
	 */
	public static void vibrate(){
		((Vibrator)activity.getSystemService(VIBRATOR_SERVICE)).vibrate(500);
	}
	
	public static void setWindowSize(float x, float y){
		SceneManager.setWindowSize(activity, x, y);
	}
	
	public static void onSceneEnter(int scene){
    		// Only the first scene entry removes the splash; clearing layoutReference makes later
    		// calls skip this block, and a task posted before the first one ran does nothing.
    		if(layoutReference != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(layoutReference == null) return;
					layoutReference.removeView(splashart);
					splashart = null;
					layoutReference = null;
				}
			});
    		}

		// The scene is forwarded on every call, including the first, while the splash removal is
		// still queued.
		SceneManager.setScene(activity, scene);
	}
	
	public static void launchWebView(String url){
		ShareUtils.launchUrl(activity, url);
	}
	
	public static void launchTwitter(int achieveId, long num, String stageKey){
		ShareUtils.launchTwitter(activity, achieveId, num, stageKey);
		
	}
	
	public static void launchTwitterWithMessage(String message){
		ShareUtils.launchTwitterWithMessage(activity, message);
	}
	
	public static void launchTwitterWithImage(String message, String imagePath){
		ShareUtils.launchTwitterWithImage(activity, message, imagePath);
	}
	
	public static void reportFlurryWithGameCount(int gameCount){
		FlurryHelper.reportFlurryWithGameCount(gameCount);
	}
	
	public static void reportFlurryWithEvent(String eventName){
		FlurryHelper.reportFlurryWithEvent(eventName);
	}
	
	public static void rankingShowLeaderBoard(int boardId){
		// do nothing
		
	}

	public static void rankingReportScore(long score, int boardId){
		// do nothing
		
	}
	
	public static void showExitAd(){
		// do nothing

	}
	
	public static void showOptionalAdRank(){
		SplashAdManager.showOptionalAdRank(activity);
	}
	
	public static void showOptionalAd(int adLocation){
		SplashAdManager.showOptionalAd(activity, adLocation);
	}
	
	public static void showIMobileOptionalAd(){
		SplashAdManager.showIMobileOptionalAd(activity);
	}
	
	public static void showIMobileExitAd(){
		SplashAdManager.showIMobileExitAd(activity);
	}
	
	public static void showReviewPopup(){
		RateApp.showRateDialog(activity);
	}
	
	public static void showReview(){
		RateApp.rate(activity);
	}

	public static void showWallAd() {
		Log.d(TAG, "showWallAd");
		String type = CheckSplSpfJson.getWallType();
		Log.d(TAG, "type:" + type);
		// Only type "I" shows a wall ad; null or any other type does nothing.
		if (type != null && type.equals("I")) {
			showIMobileWallAd();
		}
	}

	public static void showIMobileWallAd(){
		IMobileHelper.showWallAd(activity);
	}
	
	public static void showIndicator(){
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Each call creates a new dialog and replaces pd.
				pd = new ProgressDialog(activity);
				pd.setMessage("処理中...");
			    pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			    pd.show();
			}
		});
	}
	
	public static void hideIndicator(){
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// pd is null until showIndicator first runs.
				if(pd!=null){
				    pd.dismiss();
				}
			}
		});
	}
	
	public static void showHintAlert(String message, int cost){
		HintHelper.showHintAlert(activity, message, cost);
	}
	
	public static void oauthLaunchTwitterWithMessage(String message){
		TwitterRewardHelper.launchTwitter(activity, message);
	}
	
	public static void oauthLaunchTwitterWithImage(String message, String imagePath){
		TwitterRewardHelper.launchTwitter(activity, message, imagePath);
	}
	
	public static void showLocalNotification(String message, int second, int notificationId) {
		Log.v(TAG, "showLocalNotification");
		PendingIntent sender = getPendingIntent(message, notificationId);
	    Calendar calendar = Calendar.getInstance();
	    calendar.setTimeInMillis(System.currentTimeMillis());
	    // The alarm fires second seconds from now, e.g. 3600 gives one hour; 0 is already due.
	    calendar.add(Calendar.SECOND, second);
	    AlarmManager am = (AlarmManager) activity.getSystemService(Activity.ALARM_SERVICE);
	    am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
	}

	public static void pushLoop7(String message, int notificationId) {
		PendingIntent sender = getPendingIntent(message, notificationId);
		Log.v(TAG, "pushLoop7 --- " + sender);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// 86400 * 7 = 604800 s, i.e. 7 days.
		calendar.add(Calendar.SECOND, 86400 * 7);
		AlarmManager am = (AlarmManager) activity.getSystemService(Activity.ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
		// This uses the same PendingIntent as the set call above, so the repeating alarm replaces
		// that one-shot alarm. The interval INTERVAL_DAY * 7 is 604800000 ms.
		am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, sender);
	}

	public static void cancelLocalNotification(int notificationId) {
		Log.v(TAG, "cancelLocalNotification");
		// PendingIntent matching ignores extras, so a null message still cancels the alarm
		// scheduled for this id.
		PendingIntent sender = getPendingIntent(null, notificationId);
	    AlarmManager am = (AlarmManager) activity.getSystemService(Activity.ALARM_SERVICE);
	    am.cancel(sender);
	}

	private static PendingIntent getPendingIntent(String message, int notificationId) {
		Intent i = new Intent(activity.getApplicationContext(), LocalNotificationReceiver.class);
		i.putExtra("notification_id", notificationId);
		i.putExtra("message", message);
		// notificationId is the request code, so each id has its own PendingIntent. An existing
		// one is reused and gets the new extras.
		return PendingIntent.getBroadcast(activity, notificationId, i, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	public static void openURLNative(String url) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		activity.startActivity(i);
	}

	public static void showUnityAd(){
		// When no ad is ready, the native layer is told at once instead of waiting for a callback.
		if(UnityAds.canShow()) {
			UnityAds.show();
		} else {
			unityAdsCantShow();
		}
	}

	/**
	 * Initialized when the activity object is constructed, before onCreate registers it.
	 */
	private AdstirVideoRewardListener listener = new AdstirVideoRewardListener() {
		@Override public void onLoad(int spot_no) { Log.d("Adstir ==== ", "onLoad spot no " + spot_no); }
		@Override public void onFailed(int spot_no) {
			Log.d("Adstir ==== ", "onFailed spot no " + spot_no);
			// Loads again after a failure so a later showVideo has an ad to play.
			adstirVideoReward.load();
		}
		@Override public void onStart(int spot_no) { Log.d("Adstir ==== ", "onStart spot no " + spot_no); }
		@Override public void onStartFailed(int spot_no) { Log.d("Adstir ==== ", "onStartFailed spot no " + spot_no); }
		@Override public void onFinished(int spot_no) { Log.d("Adstir ==== ", "onFinished spot no " + spot_no); }
		@Override public void onReward(int spot_no) { Log.d("Adstir ==== ", "onReward spot no " + spot_no); }
		@Override public void onRewardCanceled(int spot_no) { Log.d("Adstir ==== ", "onRewardCanceled spot no " + spot_no); }
		@Override public void onClose(int spot_no) {
			Log.d("Adstir ==== ", "onClose");
			// Loads the next video before telling the native layer this one has finished.
			adstirVideoReward.load();
			finishedAdstirAds();
		}
	};
	public static void showVideo() {
		// Null before onCreate, in which case the call does nothing.
		if (adstirVideoReward != null) {
			adstirVideoReward.showRewardVideo();
		}
	}

	@Override public void onFetchCompleted() {}
	/**
	 * A failed fetch is reported the same way as canShow returning false.
	 */
	@Override public void onFetchFailed() { unityAdsCantShow(); }
	@Override public void onVideoStarted() {}
	@Override public void onHide() { finishedUnityAds(); }
	@Override public void onVideoCompleted(String videoId, boolean skippedVideo) {}
	@Override public void onShow() {}

}
