/*
 * A MenuEditText that switches between two text sizes, in sp, depending on how many characters it
 * holds. More than mChangeLen characters use mLineSizes; otherwise mLineSize applies. The sizes
 * and the threshold come from the TextSizeChangeEditText styleable, and a TextWatcher applies the
 * rule after every edit. A size of 0 is never applied, so the view then keeps whatever size it
 * already has.
 */
package com.evrovan.dictionary.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.evrovan.dictionary.R;

public class TextSizeChangeEditText extends MenuEditText {
    private int mLineSize;
    private int mLineSizes;
    private boolean mIsFirst = true;
    /**
     * The default threshold of 30 characters, also the fallback when the attribute is absent. The
     * context-only constructor keeps it and leaves both sizes at 0, so that form never resizes.
     */
    private int mChangeLen = 30;

    public TextSizeChangeEditText(Context context) {
        super(context);
        init(context);
    }

    public TextSizeChangeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextSizeChangeEditText);
        // Read by position: 0 is the normal size, 1 the long-text size and 2 the threshold,
        // following the order of the styleable.
        mLineSize = a.getInteger(0, 0);
        mLineSizes = a.getInteger(1, 0);
        mChangeLen = a.getInteger(2, 30);
        a.recycle();
        init(context);
    }

    public TextSizeChangeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextSizeChangeEditText);
        mLineSize = a.getInteger(0, 0);
        mLineSizes = a.getInteger(1, 0);
        mChangeLen = a.getInteger(2, 30);
        a.recycle();
        init(context);
    }

    private void init(Context context) {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = getText().toString().length();
                // Example: with threshold 30 and sizes 18 and 14, a 31-character text switches to
                // 14 sp, and deleting back to 30 returns it to 18 sp. Length counts UTF-16 chars,
                // so some characters count twice.
                if (length > mChangeLen) {
                    if (mLineSizes > 0) {
                        TextSizeChangeEditText.this.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) mLineSizes);
                    }
                } else if (mLineSize > 0) {
                    TextSizeChangeEditText.this.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) mLineSize);
                }

            }
        });
    }
}
