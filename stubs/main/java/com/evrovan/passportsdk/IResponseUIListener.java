package com.evrovan.passportsdk;

import org.json.JSONObject;

/**
 * Stand-in for the passport SDK's result listener (the SDK is not served here). Called on the
 * main thread.
 */
public interface IResponseUIListener {

    void onSuccess(JSONObject result);

    void onFail(int errCode, String errMsg);
}
