/*
 * Tag named CustomColor: apply colours the whole text with one fixed foreground colour parsed from
 * a hex string. Its open and close strings come from MarkupTag.
 */
package com.evrovan.dictionary.translate.data.richtext;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class ColorTag extends MarkupTag {
    @Override
    public String tagName() {
        return "CustomColor";
    }

    @Override
    public CharSequence apply(CharSequence rawText) {
        // Text that is already a SpannableStringBuilder is styled in place, not copied.
        SpannableStringBuilder spannable = toSpannable(rawText);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0,
                spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    @Override
    public CharSequence getContent() {
        return "";
    }
}
