package com.applovin.sdk;

/** Stand-in for the AppLovin SDK: told when an ad is loaded or not. */
public interface AppLovinAdLoadListener {
    void adReceived(AppLovinAd ad);

    void failedToReceiveAd(int errorCode);
}
