package com.jalreza.common;

/** Stand-in for the AdStir SDK's log: each line goes to android.util.Log. */
public class Log {
    private static final String TAG = "AdstirVideoReward";

    public static void d(String message) {
        android.util.Log.d(TAG, message);
    }

    public static void d(Throwable e) {
        android.util.Log.d(TAG, "", e);
    }

    public static void e(String message) {
        android.util.Log.e(TAG, message);
    }

    public static void e(Throwable e) {
        android.util.Log.e(TAG, "", e);
    }
}
