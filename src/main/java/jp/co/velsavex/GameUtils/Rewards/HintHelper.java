package jp.co.velsavex.GameUtils.Rewards;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import jp.co.velsavex.Buddhahood.Buddhahood;

/**
 * The hint alert: the hint's message, and its cost on the button that takes the hint. The
 * player's answer goes to the game through Buddhahood.continueToGame: true takes the hint.
 */
public class HintHelper {
	/**
	 * The request code of an activity result that answers a hint; RESULT_OK takes it.
	 */
	public static final int REQUEST_CODE = 0x4801;

	public static void showHintAlert(final Activity activity, final String message, final int cost) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog.Builder adb = new AlertDialog.Builder(activity);
				adb.setMessage(message);
				adb.setPositiveButton("ヒントを見る (" + cost + ")", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Buddhahood.continueToGame(true);
					}
				});
				adb.setNegativeButton("やめる", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Buddhahood.continueToGame(false);
					}
				});
				adb.setCancelable(false);
				adb.show();
			}
		});
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE) {
			Buddhahood.continueToGame(resultCode == Activity.RESULT_OK);
		}
	}
}
