/*
 * Posts text as a form-encoded request to the translation endpoint through HttpRequests and builds
 * a TextTranslateBean from the JSON reply. The anonymous BaseCallback, created with the caller's
 * listener, routes the Response to parseTranslation.
 */
package com.evrovan.dictionary.translate.data;

import com.evrovan.dictionary.net.ApiConfig;
import com.evrovan.dictionary.callback.HttpRequests;
import com.evrovan.dictionary.callback.ResponseListener;
import com.evrovan.dictionary.callback.SogouApi;
import com.evrovan.dictionary.net.callback.BaseCallback;
import com.evrovan.dictionary.translate.data.json.TextTranslateBean;
import com.evrovan.dictionary.utils.LogHelper;
import com.evrovan.dictionary.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * universal translate
 */

public class UniversalTranslationSource implements TranslationSource {

    /**
     * Resolved once at class load from the base URL ApiConfig returns.
     */
    private static final String translateUrl = ApiConfig.getFanyiBaseUrl() + "dicapp";

    @Override
    public void fetchTranslation(final String text, final ResponseListener<TextTranslateBean> responseListener) {
        // The media type and the content-type header both declare a form-encoded body, and the
        // accept header asks for JSON.
        MediaType mediaType = MediaType.parse("application/x-www-form-urlencoded");
        Map<String, String> headers = new HashMap<>(2);
        headers.put("accept", "application/json");
        headers.put("content-type", "application/x-www-form-urlencoded");
        // The text is URL encoded before it is joined into the form body, so '&' or '=' inside it
        // stay part of the text.
        String body = "text=" + SogouApi.encode(text) + ApiConfig.getCommonParams();
        HttpRequests.post(translateUrl, body, mediaType, headers, "UniversalTranslateSource", new BaseCallback(responseListener) {
            @Override
            protected Object parseResponse(Response response) {
                return parseTranslation(response);
            }

            // Reads and decodes the body, logs it, and hands the parsed JSONObject to
            // TextTranslateBean. A missing body, a failed read or invalid JSON all end with null
            // being returned.
            protected TextTranslateBean parseTranslation(Response response) {
                TextTranslateBean translateBean = null;
                try {
                    if (response.body() != null) {
                        String s = StringUtils.decode(response.body().string());
                        LogHelper.logInfo("UniversalTranslateSource", s);
                        JSONObject jsonObject = new JSONObject(s);
                        translateBean = new TextTranslateBean(jsonObject);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return translateBean;
            }
        });
    }
}
