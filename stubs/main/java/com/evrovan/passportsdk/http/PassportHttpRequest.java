package com.evrovan.passportsdk.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.PassportConstant;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for the passport SDK's PassportHttpRequest (the SDK is not served here): posts the
 * form to the passport server on a background thread and answers the listener on the main thread,
 * onSuccess with the JSON of a 200 answer, onFail with the server's status and text otherwise.
 */
public class PassportHttpRequest {

    private final String url;
    private final IResponseUIListener listener;
    private final HashMap<String, String> params = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The method and retry arguments of the SDK are not used by the stand-in.
     */
    public PassportHttpRequest(Context context, String url, int method, int retry, IResponseUIListener listener) {
        this.url = url;
        this.listener = listener;
    }

    public void addParams(HashMap<String, String> params) {
        this.params.putAll(params);
    }

    public void execute() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code = PassportConstant.ERR_CODE_LOGIN_SENT_FAILED;
                String text = "";
                JSONObject json = null;
                try {
                    StringBuilder form = new StringBuilder();
                    for (Map.Entry<String, String> param : params.entrySet()) {
                        form.append(form.length() == 0 ? "" : "&").append(param.getKey()).append('=')
                                .append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
                    }
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = connection.getOutputStream();
                    out.write(form.toString().getBytes("UTF-8"));
                    out.close();
                    int status = connection.getResponseCode();
                    InputStream in = status == 200 ? connection.getInputStream() : connection.getErrorStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    for (int n; in != null && (n = in.read(buf)) != -1; ) {
                        body.write(buf, 0, n);
                    }
                    JSONObject answer = new JSONObject(body.size() == 0 ? "{}" : body.toString("UTF-8"));
                    if (status == 200) {
                        json = answer;
                    } else {
                        code = answer.optInt("status", -status);
                        text = answer.optString("statusText");
                    }
                } catch (Exception e) {
                    text = String.valueOf(e);
                }
                final JSONObject result = json;
                final int errCode = code;
                final String errMsg = text;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        if (result != null) {
                            listener.onSuccess(result);
                        } else {
                            listener.onFail(errCode, errMsg);
                        }
                    }
                });
            }
        }, "passport http").start();
    }
}
