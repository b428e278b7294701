package com.jalreza.videoreward;

import java.util.ArrayList;

/** Stand-in for the AdStir SDK: the spots that one adapter class serves. */
public class AdstirVideoRewardConfig {
    private final String className;
    private final ArrayList<AdstirVideoRewardSpot> spots = new ArrayList<AdstirVideoRewardSpot>();

    public AdstirVideoRewardConfig(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }

    public ArrayList<AdstirVideoRewardSpot> getSpots() {
        return spots;
    }
}
