package com.jalreza.videoreward;

/** Stand-in for the AdStir SDK: what the app is told about a spot's video. */
public interface AdstirVideoRewardListener {
    void onLoad(int spot_no);

    void onFailed(int spot_no);

    void onStart(int spot_no);

    void onStartFailed(int spot_no);

    void onFinished(int spot_no);

    void onReward(int spot_no);

    void onRewardCanceled(int spot_no);

    void onClose(int spot_no);
}
