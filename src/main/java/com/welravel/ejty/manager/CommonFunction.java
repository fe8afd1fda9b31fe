/*
 * Runs one HTTP GET off the main thread and hands the status and body back through an onResult
 * callback. getConfig opens the connection on a new thread, reads either the normal or the error
 * stream depending on the status, and posts one of onSuccess or onFail to the main looper.
 */
package com.welravel.ejty.manager;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the remote configuration.
 */
public class CommonFunction {

    public interface onResult {
        /** The HTTP status code and the response body (null when there is none). */
        void onSuccess(int code, String response);

        void onFail(String error);
    }

    /**
     * HTTP GET of url on a background thread; the result is delivered on the main thread.
     */
    public static void getConfig(final String url, final onResult result) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                final int code = conn.getResponseCode();
                // Statuses of 400 and up still reach onSuccess, with the body taken from the error
                // stream, which can be null, so callers must check the code to tell success from
                // failure.
                InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                final String body = in == null ? null : read(in);
                main.post(() -> result.onSuccess(code, body));
            } catch (final Exception e) {
                // Any exception, such as a malformed url or a connect or read timeout after 10
                // seconds, reaches onFail as its toString text.
                main.post(() -> result.onFail(String.valueOf(e)));
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }).start();
    }

    private static String read(InputStream in) throws java.io.IOException {
        // The try-with-resources closes the stream it was given, and the body is decoded as UTF-8
        // whatever charset the response declares.
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = input.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
