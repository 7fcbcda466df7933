/*
 * Receives each translation or failure from a data source; the shown sources pass a string
 * resource id as the error code.
 */
package com.evrovan.dictionary.camera.source;

public interface TranslateCallback {
    void onResult(String result, String origin, String remote, int language);
    void onError(int errorCode);
}
