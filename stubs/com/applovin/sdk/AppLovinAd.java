package com.applovin.sdk;

/** Stand-in for the AppLovin SDK: one ad that was received. */
public interface AppLovinAd {
}
