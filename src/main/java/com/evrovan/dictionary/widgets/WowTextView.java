/*
 * A text view whose content is capped at three lines. Any overflow is replaced by a fourth line
 * holding only an ellipsis. It builds a StaticLayout from the inherited text and paint, keeps it
 * in the inherited layout field, and draws it on top of the superclass drawing.
 */
package com.evrovan.dictionary.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;

public class WowTextView extends EffectiveTextView {
    public WowTextView(Context context) {
        this(context, null);
    }

    public WowTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WowTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int initLayout(int width) {
        int height = 0;
        if (mText != null) {
            // The layout is built only while the cached one is null, so a later width or text
            // change reuses the old layout until the field is cleared.
            if (null == mLayout) {
                mLayout = new StaticLayout(mText, mTextPaint, width, Layout.Alignment.ALIGN_NORMAL,
                        mLineSpacingMultiplier,2,false);
                // keep at most three lines and mark the cut with an ellipsis line
                if (mLayout.getLineCount() > 3) {
                    // getLineEnd(2) is the character offset where the third line ends. For five
                    // wrapped lines, only that prefix is kept, then a newline and "...".
                    int lineEnd = mLayout.getLineEnd(2);
                    String text = mText.substring(0, lineEnd) + "\n...";
                    mLayout = new StaticLayout(text, mTextPaint, width, Layout.Alignment.ALIGN_NORMAL,
                            mLineSpacingMultiplier,2,false);
                }
            }
            // The height of the kept or truncated layout is returned. Text that is null yields 0.
            height = mLayout.getHeight();
        }
        return height;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (null != mLayout) {
            mLayout.draw(canvas);
        }
    }
}
