/*
 * Copies "message" and "code" from an error JSON object into a new NormalStatus. A missing key
 * yields an empty string or 0.
 */
package com.evrovan.dictionary.parser;

import com.evrovan.dictionary.bean.NormalStatus;

import org.json.JSONObject;

public class ErrorInfoParser implements Parser<NormalStatus, JSONObject> {
    @Override
    public NormalStatus parse(JSONObject error) {
        NormalStatus status = new NormalStatus();
        status.setMsg(error.optString("message"));
        status.setCode(error.optInt("code"));
        return status;
    }
}
