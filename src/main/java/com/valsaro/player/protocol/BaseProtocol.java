/*
 * Runs one blocking HTTP GET. execute asks the subclass for the url, opens the connection with
 * fixed timeouts and, on status 200, reads the whole body as UTF-8 and returns what parseResponse
 * makes of it. Any other status goes to handleError with that code, and an IOException goes to
 * handleError with -1; both return null. The connection is disconnected in the finally block
 * whichever way execute ends. buildQueryString helps subclasses build their url.
 */
package com.valsaro.player.protocol;

import android.content.Context;

import com.valsaro.player.tools.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * One GET request to the video servers: the subclass gives the url and parses the answer. A
 * failed request is passed to handleError (the HTTP status, or -1 when the server can't be
 * reached) and gives null.
 */
public abstract class BaseProtocol {

    protected Context context;

    public BaseProtocol(Context context) {
        this.context = context;
    }

    public abstract String getUrl();

    public abstract Object parseResponse(String response);

    public abstract void handleError(int errcode);

    public Object execute() {
        String url = getUrl();
        Logger.debug("BaseProtocol", "execute, url=" + url);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Connect and read each wait at most 10 seconds; a timeout surfaces as an IOException
            // and so as handleError(-1).
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            int code = connection.getResponseCode();
            // Any status but 200 counts as failure, including other 2xx codes.
            if (code != HttpURLConnection.HTTP_OK) {
                handleError(code);
                return null;
            }
            return parseResponse(readAll(connection.getInputStream()));
        } catch (IOException e) {
            Logger.e("BaseProtocol", "execute failed, url=" + url, e);
            handleError(-1);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Joins the parameters as an encoded query string without the leading "?".
     */
    protected String buildQueryString(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            // Only values are encoded, not keys; a null value becomes empty, so {a=null} gives
            // "a=". The order follows the map's iteration.
            builder.append(entry.getKey()).append('=').append(encode(entry.getValue()));
        }
        return builder.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Falls back to the raw value if the UTF-8 charset is not supported.
            return value;
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
