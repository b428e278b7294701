/*
 * Robolectric tests for the statics that the game engine calls on Buddhahood to tweet, open pages,
 * ask for reviews, log analytics and schedule notifications. Each test launches the activity,
 * calls statics, then reads back what Android recorded, including the ordered engine calls that
 * ShadowBuddhahood collects.
 */
package jp.co.velsavex.Buddhahood;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.Arrays;
import java.util.List;

import jp.co.velsavex.GameUtils.Rewards.HintHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowSystem;

public class SocialTest extends AppTest {
	/**
	 * The shadow removes each intent it hands out, so successive calls see successive launches;
	 * null means none was started.
	 */
	private static Intent started(Buddhahood activity) {
		idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void urlsOpenInAView() {
		Buddhahood activity = launch();
		// Both calls must start ACTION_VIEW with the URL unchanged as data.
		Buddhahood.launchWebView("http://velsavex.example/news");
		Intent view = started(activity);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://velsavex.example/news", view.getDataString());
		Buddhahood.openURLNative("http://velsavex.example/more");
		assertEquals("http://velsavex.example/more", started(activity).getDataString());
	}

	@Test
	public void tweetsCarryTheirTextAndImage() {
		Buddhahood activity = launch();
		// With arguments 1, 30 and "A3", the expected text holds stage A3 and score 30, not the 1.
		Buddhahood.launchTwitter(1, 30, "A3");
		Uri web = started(activity).getData();
		assertEquals("twitter.com", web.getHost());
		assertEquals("Stage A3 cleared with 30 points in Buddhahood! #Buddhahood", web.getQueryParameter("text"));

		Buddhahood.launchTwitterWithImage("look", "/sdcard/shot.png");
		Intent share = started(activity);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("look", share.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(Uri.parse("file:///sdcard/shot.png"), share.getParcelableExtra(Intent.EXTRA_STREAM));

		// Makes a plain-text ACTION_SEND to the Twitter package resolvable, so the started intent
		// is expected to name that package.
		ResolveInfo twitter = new ResolveInfo();
		twitter.activityInfo = new ActivityInfo();
		twitter.activityInfo.packageName = "com.twitter.android";
		twitter.activityInfo.name = "Composer";
		Intent toTwitter = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage("com.twitter.android");
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(toTwitter, twitter);
		Buddhahood.launchTwitterWithMessage("hello");
		Intent tweet = started(activity);
		assertEquals("com.twitter.android", tweet.getPackage());
		assertEquals("hello", tweet.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void tweetForARewardContinuesTheGame() {
		Buddhahood activity = launch();
		// Started for a result, with the message in the text query parameter.
		Buddhahood.oauthLaunchTwitterWithMessage("share");
		idle();
		ShadowActivity.IntentForResult tweet = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("share", tweet.intent.getData().getQueryParameter("text"));
		// A result under an unrelated request code must leave the engine calls empty.
		shadowOf(activity).callOnActivityResult(0x1234, Activity.RESULT_OK, null);
		assertTrue(ShadowBuddhahood.calls.isEmpty());
		// Even a cancelled tweet, matched by its request code, yields continueToGame true.
		shadowOf(activity).receiveResult(tweet.intent, Activity.RESULT_CANCELED, null);
		assertEquals(Arrays.asList("continueToGame true"), ShadowBuddhahood.calls);
	}

	@Test
	public void hintAlertTellsTheGameTheAnswer() {
		Buddhahood activity = launch();
		// The cost 30 appears in the positive button's label.
		Buddhahood.showHintAlert("Look left", 30);
		AlertDialog hint = alert();
		assertEquals("Look left", message(hint));
		assertEquals("ヒントを見る (30)", hint.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		// Positive, negative, then a hint result with RESULT_OK give continueToGame true, false,
		// true in that order.
		click(hint, AlertDialog.BUTTON_POSITIVE);
		Buddhahood.showHintAlert("Look right", 30);
		click(alert(), AlertDialog.BUTTON_NEGATIVE);
		shadowOf(activity).callOnActivityResult(HintHelper.REQUEST_CODE, Activity.RESULT_OK, null);
		assertEquals(Arrays.asList("continueToGame true", "continueToGame false", "continueToGame true"),
				ShadowBuddhahood.calls);
	}

	@Test
	public void rateOpensTheStorePage() {
		Buddhahood activity = launch();
		// The popup's button and showReview both open the app's own store page.
		Buddhahood.showReviewPopup();
		click(alert(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("market://details?id=jp.co.velsavex.Buddhahood", started(activity).getDataString());
		Buddhahood.showReview();
		assertEquals("market://details?id=jp.co.velsavex.Buddhahood", started(activity).getDataString());
	}

	@Test
	public void analyticsEventsReachFlurry() {
		launch();
		// The Flurry stub logs "event " plus the id under tag FlurryAgent, so count 3 arrives as
		// "GAME_COUNT:3".
		Buddhahood.reportFlurryWithGameCount(3);
		Buddhahood.reportFlurryWithEvent("STAGE_CLEAR");
		assertTrue(logged("FlurryAgent", "event GAME_COUNT:3"));
		assertTrue(logged("FlurryAgent", "event STAGE_CLEAR"));
	}

	@Test
	public void localNotificationsAreScheduledCancelledAndPosted() {
		Buddhahood activity = launch();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		long now = ShadowSystem.currentTimeMillis();
		Buddhahood.showLocalNotification("Come back", 3600, 7);
		ScheduledAlarm once = alarms.peekNextScheduledAlarm();
		// 3600 seconds from now is expected as now + 3,600,000 ms.
		assertEquals(now + 3600 * 1000, once.triggerAtTime);
		Buddhahood.pushLoop7("Weekly", 8);
		List<ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
		assertEquals(2, scheduled.size());
		ScheduledAlarm weekly = scheduled.get(1);
		// One week: 7 × 24 × 3600 × 1000 = 604,800,000 ms.
		assertEquals(604800000L, weekly.interval);

		// Fires the weekly alarm by hand, delivering its saved intent to the receiver, which posts
		// notification 8.
		new LocalNotificationReceiver().onReceive(activity, shadowOf(weekly.operation).getSavedIntent());
		Notification posted = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(8);
		assertEquals("Buddhahood", posted.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Weekly", posted.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(Buddhahood.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());

		// Only the weekly alarm for id 8 goes; the one-shot for id 7 stays.
		Buddhahood.cancelLocalNotification(8);
		assertEquals(Arrays.asList(once), alarms.getScheduledAlarms());
	}
}
