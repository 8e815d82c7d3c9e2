/*
 * Static helpers for a connectivity check, a package check and one blocking form POST. sendPOST
 * does its network work on the calling thread, so on Android it needs a background thread, where
 * main-thread networking is refused.
 */
package com.evviria.rainbow.main;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class Utils {

    public static boolean isOnline(ConnectivityManager connectivityManager) {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline, as does a network that is present
        // but not connected.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Posts the params as a URL-encoded form and returns the HTTP status code.
     */
    public static int sendPOST(String url, Map<String, Object> params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            // The separator goes before every pair but the first, in the map's iteration order;
            // for example a=1 and b="x y" give a=1&b=x+y.
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(param.getKey(), "UTF-8"))
                    .append('=')
                    .append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
        }
        byte[] body = form.toString().getBytes("UTF-8");

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Both limits are 10 s; running out throws SocketTimeoutException, which reaches the
            // caller as an IOException.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Fixed-length mode sends Content-Length and streams the body unbuffered, so exactly
            // body.length bytes must be written.
            connection.setFixedLengthStreamingMode(body.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            // Error statuses come back as the returned code rather than as an exception; the
            // finally block disconnects on every path.
            return connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks for the basic package info only; the package being absent shows only as
            // NameNotFoundException.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
