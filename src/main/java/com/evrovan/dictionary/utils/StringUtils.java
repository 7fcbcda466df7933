package com.evrovan.dictionary.utils;

public class StringUtils {

    /**
     * Runs over every server answer before it is parsed; the servers here send plain JSON, so it
     * is returned as it is.
     */
    public static String decode(String body) {
        return body;
    }
}
