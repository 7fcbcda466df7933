/*
 * Converts a response body to a JSONObject by reading the entire body as text.
 */
package com.taltevel.common.net.http;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class JsonConverter implements Converter {

    @Override
    public Object convert(ResponseBody body) throws Exception {
        return parseJson(body);
    }

    /**
     * 将 ResponseBody 转为 JSONObject
     * @throws Exception
     */
    public JSONObject parseJson(ResponseBody body) throws Exception {
        String json = body.string();
        // Text that is not a JSON object throws here; callers report that as a parse failure.
        JSONObject data= new JSONObject(json);
        return data;
    }
}
