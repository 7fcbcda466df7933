/*
 * Italic markup tag: apply covers the whole text with an italic StyleSpan. Its open and close
 * strings come from tagName through MarkupTag, and it holds no content of its own.
 */
package com.evrovan.dictionary.translate.data.richtext;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;

public class ItalicTag extends MarkupTag {

    @Override
    public String tagName() {
        return "Italic";
    }

    @Override
    public CharSequence apply(CharSequence rawText) {
        SpannableStringBuilder spannable = toSpannable(rawText);
        spannable.setSpan(new StyleSpan(Typeface.ITALIC), 0,
                spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    @Override
    public CharSequence getContent() {
        return "";
    }
}
