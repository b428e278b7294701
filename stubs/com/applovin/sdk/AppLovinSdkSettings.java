package com.applovin.sdk;

/** Stand-in for the AppLovin SDK: its settings, left at their defaults. */
public class AppLovinSdkSettings {
}
