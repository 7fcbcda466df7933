/*
 * Superscript tag: apply raises the whole text and shrinks it. Open and close strings come from
 * tagName through MarkupTag, and it keeps no content of its own.
 */
package com.evrovan.dictionary.translate.data.richtext;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;

public class SuperscriptTag extends MarkupTag {
    @Override
    public String tagName() {
        return "Superscript";
    }

    @Override
    public CharSequence apply(CharSequence rawText) {
        SpannableStringBuilder spannable = toSpannable(rawText);
        spannable.setSpan(new SuperscriptSpan(), 0, rawText.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Shrinks the raised text to 70% of the surrounding size; both spans cover the full input
        // length.
        spannable.setSpan(new RelativeSizeSpan(0.7f), 0, rawText.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    @Override
    public CharSequence getContent() {
        return "";
    }
}
