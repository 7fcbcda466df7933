package com.evrovan.dictionary.widgets.webview;

/**
 * Told of a page's loading progress (0 to 100).
 */
public interface WebProgressListener {
    void setProgress(int progress, String url);
}
