package com.jalreza.common;

import android.content.Context;
import android.webkit.WebSettings;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/** Stand-in for the AdStir SDK's HTTP client: a plain GET. */
public class Http {
    public static String getUA(Context context) {
        return WebSettings.getDefaultUserAgent(context);
    }

    /** The body of a successful GET, or null when it fails. */
    public static String getHttp(String url, int timeoutSeconds, String userAgent) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(timeoutSeconds * 1000);
            connection.setReadTimeout(timeoutSeconds * 1000);
            connection.setRequestProperty("User-Agent", userAgent);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
                return scanner.hasNext() ? scanner.next() : "";
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Log.d(e);
            return null;
        }
    }
}
