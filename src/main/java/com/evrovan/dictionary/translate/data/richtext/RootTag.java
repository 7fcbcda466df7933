/*
 * Root element that passes text through unchanged. Its buffer collects every appended run, and
 * getContent returns that buffer.
 */
package com.evrovan.dictionary.translate.data.richtext;

import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;

public class RootTag extends MarkupTag implements TagSink {

    private SpannableStringBuilder buffer = new SpannableStringBuilder();

    @NonNull
    @Override
    public String tagName() {
        return "TagString";
    }

    @Override
    public CharSequence apply(CharSequence rawText) {
        return rawText;
    }

    @Override
    public void append(CharSequence source) {
        if (source != null) {
            buffer.append(source);
        }
    }

    @Override
    public CharSequence getContent() {
        return buffer;
    }
}
