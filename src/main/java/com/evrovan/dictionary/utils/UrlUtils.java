package com.evrovan.dictionary.utils;

public class UrlUtils {

    /**
     * Blank pages and script or inline-data urls are no page the user loads.
     */
    public static boolean isExcludedUrl(String url) {
        // Prefixes are matched exactly as written, in lower case only.
        return url.startsWith("about:") || url.startsWith("javascript:") || url.startsWith("data:");
    }
}
