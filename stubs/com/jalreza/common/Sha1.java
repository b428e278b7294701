package com.jalreza.common;

import java.security.MessageDigest;

/** Stand-in for the AdStir SDK's hash: the lower-case hex SHA-1 of the UTF-8 text. */
public class Sha1 {
    public static String generate(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
