package com.evrovan.upd.alex.httprequest.core;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the in-house HTTP library's AsyncHttpRequest (not in the tree): a GET on a
 * background thread; the callback gets the status and body, or -1 and "" when no answer came.
 */
public class AsyncHttpRequest {

    private final int timeoutSeconds;
    private final String url;
    private final HttpResponseCallback callback;

    /**
     * The stand-in only sends GET requests; the method argument is not used.
     */
    public AsyncHttpRequest(int method, int timeoutSeconds, String url, HttpResponseCallback callback) {
        this.timeoutSeconds = timeoutSeconds;
        this.url = url;
        this.callback = callback;
    }

    public void execute() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status = -1;
                String body = "";
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(timeoutSeconds * 1000);
                    connection.setReadTimeout(timeoutSeconds * 1000);
                    status = connection.getResponseCode();
                    InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    for (int n; in != null && (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                    }
                    body = out.toString("UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callback.onResponse(status, body);
            }
        }, "http request").start();
    }
}
