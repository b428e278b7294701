package com.jalreza.common;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;

/** Stand-in for the AdStir SDK's manifest check. */
public class AndroidManifest {
    /** True only when the app's manifest declares every one of the activities. */
    public static boolean hasActivities(Context context, String... names) {
        ArrayList<String> declared = new ArrayList<String>();
        try {
            ActivityInfo[] activities = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            for (ActivityInfo info : activities) {
                declared.add(info.name);
            }
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        for (String name : names) {
            if (!declared.contains(name)) {
                return false;
            }
        }
        return true;
    }
}
