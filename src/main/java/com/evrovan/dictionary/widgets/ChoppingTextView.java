/*
 * Draws gray 14sp text with a StaticLayout and keeps it within two lines. setText stores the text,
 * the original word and the FormatWordFragment, then asks for a new layout. onMeasure builds the
 * layout through initLayout and picks a 20dp or 40dp height, and onDraw paints whatever layout was
 * last built. When the text needs more than two lines, initLayout cuts it at a space near the end
 * of the second line and appends "...". It then rebuilds the layout from the fragment's
 * marketSameWord output for the cut text and the original word.
 */
package com.evrovan.dictionary.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.evrovan.dictionary.translate.fragment.FormatWordFragment;
import com.evrovan.dictionary.utils.DisplayUtils;

public class ChoppingTextView extends View{



    /**
     * Overwritten by the shortened text once a cut happens, so each later measure starts from the
     * shortened string.
     */
    String message = "";

    private String mOriginalText = "";

    private FormatWordFragment mFormat;

    private StaticLayout mLayout;

    private TextPaint mTextPaint;


    public ChoppingTextView(Context context) {
        super(context);
        init();
    }

    public ChoppingTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChoppingTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mTextPaint = new TextPaint();
        mTextPaint.setColor(Color.parseColor("#FF666666"));
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setTextSize(DisplayUtils.spToPx(getContext(), 14));
    }

    /**
     * A null fragment makes the whole call a no-op and keeps the previous text; null text or
     * original become "".
     */
    public void setText(String text, FormatWordFragment fragment, String originText) {
        if (fragment == null) {
            return;
        }
        mOriginalText = originText == null ? "" : originText;
        this.message = text == null ? "" : text;
        mFormat = fragment;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        initLayout(width);
        // Height is 40dp for two or more lines and 20dp for one or, before setText, none.
        if (mLayout != null && mLayout.getLineCount() > 1) {
            setMeasuredDimension(width, DisplayUtils.dpToPx(getContext(), 40));
        } else {
            setMeasuredDimension(width, DisplayUtils.dpToPx(getContext(), 20));
        }
    }

    private void initLayout(int width) {
        if (mFormat == null || mOriginalText == null || message == null) {
            return;
        }
        // Uses the measured width, 1.0 line spacing and 2px extra per line. Text that fits in two
        // lines, including text already shortened by an earlier pass, is laid out as plain message
        // without marketSameWord.
        mLayout = new StaticLayout(message, mTextPaint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 2.0f, false);
        // 裁剪那些超过两行的
        if (mLayout.getLineCount() <= 2) {
            return;
        }
        // getLineEnd(1) is the offset just past the second line, so start is the index of that
        // line's last character. For example, if line two ends at offset 14, start is 13.
        int start = mLayout.getLineEnd(1) - 1;
        // When the second line ends in a non-letter, such as the space it wrapped at, the backward
        // search starts one character earlier. If no space is found down to index 1, the original
        // layout of three or more lines is kept.
        if (!Character.isLetter(message.charAt(start))) {
            start--;
            for (int i=start; i>0; i--) {
                if (Character.isSpace(message.charAt(i))) {
                    message = message.substring(0, i) + "...";
                    mLayout = new StaticLayout(mFormat.marketSameWord(message, mOriginalText), mTextPaint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 2.0f, false);
                    return;
                }
            }
            return;
        }
        // The backward search stops at index 1, so a space at index 0 is never used as a cut
        // point.
        for (int i=start; i>0; i--) {
            //当前字符是一个单词的分断
            if (Character.isSpace(message.charAt(i))) {
                message = message.substring(0, i) + "...";
                mLayout = new StaticLayout(mFormat.marketSameWord(message, mOriginalText), mTextPaint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 2.0f, false);
                return;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Stays null until a measure has run after setText with a non-null fragment.
        if (mLayout != null) {
            mLayout.draw(canvas);
        }
    }
}
