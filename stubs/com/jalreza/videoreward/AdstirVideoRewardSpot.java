package com.jalreza.videoreward;

/** Stand-in for the AdStir SDK: one spot of an adapter, with its parameters. */
public class AdstirVideoRewardSpot {
    private final int spot;
    private final AdstirVideoRewardParam param;

    public AdstirVideoRewardSpot(int spot, AdstirVideoRewardParam param) {
        this.spot = spot;
        this.param = param;
    }

    public int getSpot() {
        return spot;
    }

    public AdstirVideoRewardParam getParam() {
        return param;
    }
}
