package com.applovin.sdk;

/** Stand-in for the AppLovin SDK: told when the ad is clicked. */
public interface AppLovinAdClickListener {
    void adClicked(AppLovinAd ad);
}
