/*
 * A TextView that shrinks its text once it gets too long for one line. On the first text change
 * whose drawn width reaches the view's measured width, isTooLarge stores that text's character
 * count as mWordNumber. From then on any longer text uses mLineSizes and anything else mLineSize,
 * both in sp. Until that threshold is learned every change applies mLineSize. mIsFirst limits the
 * learning to once per view.
 */
package com.evrovan.dictionary.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.evrovan.dictionary.R;

public class TextSizeChangeTextView extends AppCompatTextView {
    private int mLineSize;
    private int mLineSizes;
    private int mWordNumber = 0;

    private boolean mIsFirst = true;

    public TextSizeChangeTextView(Context context) {
        super(context);
        // Without attributes both sizes are the current text size converted from pixels back to
        // sp, so switching sizes never changes the look. Example: 42 px at a scaledDensity of 3
        // gives 14 sp.
        mLineSize = Math.round(getTextSize() / getResources().getDisplayMetrics().scaledDensity);
        mLineSizes = mLineSize;
        init();
    }

    public TextSizeChangeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextSizeChangeTextView);
        // Read by position: index 0 is the normal size and index 1 the long-text size, each 0 when
        // absent.
        mLineSize = a.getInteger(0, 0);
        mLineSizes = a.getInteger(1, 0);
        a.recycle();
        init();
    }

    public TextSizeChangeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextSizeChangeTextView);
        mLineSize = a.getInteger(0, 0);
        mLineSizes = a.getInteger(1, 0);
        a.recycle();
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String charSequence = TextSizeChangeTextView.this.getText().toString();
                // Runs before the size choice so that a threshold learned from this text already
                // applies on this pass.
                isTooLarge(charSequence);

                if (mWordNumber == 0) {  //one line
                    TextSizeChangeTextView.this.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) mLineSize);
                } else {
                    // The text that first fills the line sets mWordNumber to its own length, so it
                    // keeps mLineSize; only a longer text switches to mLineSizes.
                    if (charSequence.length() > mWordNumber) {
                        TextSizeChangeTextView.this.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) mLineSizes);
                    } else {
                        TextSizeChangeTextView.this.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) mLineSize);
                    }
                }
            }
        });
    }

    private void isTooLarge(String charSequence) {
        if (mIsFirst) {
            // Measured with the current paint, so the result depends on the text size applied on
            // the previous change.
            float measureText = getPaint().measureText(charSequence);
            // Before the first layout the measured width is 0, so no threshold is learned yet.
            boolean bigerThanLine = getMeasuredWidth() > 0 && measureText >= getMeasuredWidth();

            if (bigerThanLine) {
                // 大于行的长度了
                mIsFirst = false;
                // Example: if a 10-character text is the first to reach the view's width,
                // mWordNumber becomes 10 and is never learned again, even if the view is later
                // resized.
                mWordNumber = charSequence.length();
            }
        }
    }
}
