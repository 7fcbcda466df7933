/*
 * Supplies a title string, built with a Context the caller passes in.
 */
package com.evrovan.dictionary.translate.fragment;

import android.content.Context;

public interface TitleProvider {
    String getTitle(Context context);
}
