/*
 * One markup element: its name, its open and close strings, how it styles text, and any collected
 * content.
 */
package com.evrovan.dictionary.translate.data.richtext;

import android.support.annotation.NonNull;

public interface Tag {

    @NonNull
    String tagName();

    String openTag();

    CharSequence apply(CharSequence source);

    String closeTag();

    CharSequence getContent();
}
