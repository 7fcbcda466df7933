/*
 * Presenter contract: base activities cancel requests under its tag on destroy, and both base
 * screens release it.
 */
package com.evrovan.dictionary.base;

import android.support.annotation.NonNull;

@SuppressWarnings("rawtypes")
public interface Presenter {

    void prepare();

    void release();

    /**
     * Presenter中请求的tag
     */
    @NonNull
    String getRequestTag();
}
