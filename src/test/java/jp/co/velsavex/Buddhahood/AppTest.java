/*
 * Holds what the Robolectric tests share, run with ShadowBuddhahood in place: a full launch that
 * then drains the main looper, and seeding of the stored ad settings. It also gives the latest
 * alert dialog, views found by class, log searches, and a local HTTP server that plain-http
 * requests of the JVM reach through its proxy settings. ShadowBuddhahood's recorded calls and the
 * server's request log are reset around each test.
 */
package jp.co.velsavex.Buddhahood;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** What the tests share: the launch, the main looper, the log, the dialogs and a local server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBuddhahood.class)
public abstract class AppTest {
	/**
	 * The server records the full request targets. The list is copy-on-write because the server's
	 * thread adds to it while the test thread reads it.
	 */
	static final List<String> requests = new CopyOnWriteArrayList<String>();
	private static HttpServer server;

	@Before
	public void clearCalls() {
		ShadowBuddhahood.calls.clear();
	}

	/** Answers each HTTP request with body, as the JVM's HTTP proxy on this machine. */
	static void serve(final String body) throws IOException {
		// Port 0 lets the system pick a free port, which is read back below for the proxy setting.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				requests.add(exchange.getRequestURI().toString());
				byte[] bytes = body.getBytes("UTF-8");
				exchange.sendResponseHeaders(200, bytes.length);
				exchange.getResponseBody().write(bytes);
				exchange.close();
			}
		});
		server.start();
		// With the JVM's http proxy pointed here, http URLs of any host reach this server; https
		// URLs are not covered by these properties.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop(0);
			server = null;
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
		requests.clear();
	}

	/** The ad settings as an earlier online launch kept them. */
	static void keep(String settings) {
		Context app = RuntimeEnvironment.getApplication();
		// These are the preference file and key that CheckSplSpfJson reads. LaunchCount 1 in
		// NewsPopUp is also what one launch leaves behind.
		app.getSharedPreferences("CheckSplSpfJson", 0).edit().putString("json", settings).commit();
		app.getSharedPreferences("NewsPopUp", 0).edit().putInt("LaunchCount", 1).commit();
	}

	static Buddhahood launch() {
		// setup runs create, start and resume and makes the activity visible; idle then runs the
		// tasks that those steps posted.
		Buddhahood activity = Robolectric.buildActivity(Buddhahood.class).setup().get();
		idle();
		return activity;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static boolean logged(String tag, String message) {
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.tag.equals(tag) && item.msg.equals(message)) {
				return true;
			}
		}
		return false;
	}

	static AlertDialog alert() {
		// Dialogs from other threads are posted, so the looper is drained before the latest dialog
		// is asked for.
		idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static CharSequence message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage();
	}

	static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		idle();
	}

	/** The first view of that class in the tree, or null. */
	static <T extends View> T find(View view, Class<T> type) {
		// The search is depth-first, parent before children, so the first match in layout order
		// wins.
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
