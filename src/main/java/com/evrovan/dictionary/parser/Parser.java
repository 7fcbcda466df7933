/*
 * Generic contract that turns an input of type VH into a non-null T.
 */
package com.evrovan.dictionary.parser;

import android.support.annotation.NonNull;

public interface Parser<T, VH> {
    @NonNull
    T parse(VH value);
}
