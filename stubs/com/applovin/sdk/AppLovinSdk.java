package com.applovin.sdk;

import android.content.Context;

/** Stand-in for the AppLovin SDK's entry point; the placeholder ads need no SDK key. */
public class AppLovinSdk {
    public static AppLovinSdk getInstance(String sdkKey, AppLovinSdkSettings settings, Context context) {
        return new AppLovinSdk();
    }
}
