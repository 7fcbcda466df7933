/*
 * Base for tags whose open and close strings are built from tagName, e.g. "Italic" gives
 * "<Italic>" and "</Italic>".
 */
package com.evrovan.dictionary.translate.data.richtext;

import android.text.SpannableStringBuilder;

public abstract class MarkupTag implements Tag {

    @Override
    public String openTag() {
        return "<" + tagName() + ">";
    }

    @Override
    public String closeTag() {
        return "</" + tagName() + ">";
    }

    /**
     * Null becomes empty text; a SpannableStringBuilder comes back as the same object, and other
     * text is copied.
     */
    protected SpannableStringBuilder toSpannable(CharSequence s) {
        CharSequence target = s == null ? "" : s;
        return (target instanceof SpannableStringBuilder) ?
                (SpannableStringBuilder) target : new SpannableStringBuilder(target);
    }
}
