package com.jalreza.videoreward;

/** Stand-in for the AdStir SDK: the result of one played video (only a type here). */
public class AdstirVideoRewardResult {
}
