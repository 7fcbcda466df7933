package com.evrovan.upd.alex.httprequest.core;

/**
 * Stand-in for the in-house HTTP library's response callback (not in the tree).
 */
public interface HttpResponseCallback {

    void onResponse(int statusCode, String entity);
}
