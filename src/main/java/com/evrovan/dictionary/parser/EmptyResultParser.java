/*
 * Ignores its input entirely and returns a fresh PlaceholderBean, so callers always get a non-null
 * result.
 */
package com.evrovan.dictionary.parser;

import android.support.annotation.NonNull;

import com.evrovan.dictionary.bean.PlaceholderBean;

public class EmptyResultParser implements Parser<PlaceholderBean, String> {
    @NonNull
    @Override
    public PlaceholderBean parse(String value) {
        return new PlaceholderBean();
    }
}
