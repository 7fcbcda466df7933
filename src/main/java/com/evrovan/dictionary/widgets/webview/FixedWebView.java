package com.evrovan.dictionary.widgets.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that remembers it was destroyed, so late callbacks can leave it alone.
 */
public class FixedWebView extends WebView {
    private boolean destroyed = false;

    public FixedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public void destroy() {
        // Set before super.destroy so callbacks that run during the teardown already see it.
        destroyed = true;
        super.destroy();
    }
}
