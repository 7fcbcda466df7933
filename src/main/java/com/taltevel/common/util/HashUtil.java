package com.taltevel.common.util;

public class HashUtil {

    /**
     * Lower-case hex MD5 of the text.
     */
    public static String hash(String text) {
        // The same text always gives the same hash.
        return Md5Utils.md5String(text);
    }
}
