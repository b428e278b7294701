package com.unity3d.ads.android;

/** Stand-in for the Unity Ads SDK's listener, with the calls that the app implements. */
public interface IUnityAdsListener {
	void onFetchCompleted();
	void onFetchFailed();
	void onShow();
	void onHide();
	void onVideoStarted();
	void onVideoCompleted(String videoId, boolean skippedVideo);
}
