package com.jalreza.videoreward;

import java.util.HashMap;

/** Stand-in for the AdStir SDK: the parameters of one adapter for one spot. */
public class AdstirVideoRewardParam extends HashMap<String, String> {
    public String getParameter(String name) {
        return get(name);
    }
}
