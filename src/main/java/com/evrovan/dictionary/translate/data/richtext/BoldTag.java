/*
 * Bold markup tag: apply lays one bold StyleSpan over the whole text and returns it. The tag holds
 * no content of its own.
 */
package com.evrovan.dictionary.translate.data.richtext;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;

public class BoldTag extends MarkupTag {

    @Override
    public String tagName() {
        return "Bold";
    }

    @Override
    public CharSequence apply(CharSequence rawText) {
        // A SpannableStringBuilder passed in is styled in place; any other text is copied first.
        SpannableStringBuilder spannable = toSpannable(rawText);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), 0,
                spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    @Override
    public CharSequence getContent() {
        return "";
    }

    /**
     * These are the same strings MarkupTag would build from tagName.
     */
    @Override
    public String openTag() {
        return "<Bold>";
    }

    @Override
    public String closeTag() {
        return "</Bold>";
    }
}
