/*
 * A TextView that shows a sentence in at most three lines plus an ellipsis. changeLineOmission
 * sets the text, then posts a check that runs after layout. If the text wraps to more than three
 * lines, the check cuts it at the end of the third line and adds a line holding only "...".
 * mIsFristTime is reset on every call and cleared after a trim, so each sentence is trimmed at
 * most once.
 */
package com.evrovan.dictionary.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

public class OmissionTextView extends AppCompatTextView {
    private boolean mIsFristTime = true;

    public OmissionTextView(Context context) {
        super(context);
        init();
    }

    public OmissionTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OmissionTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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

            }
        });
    }

    public void changeLineOmission(String sentence) {
        // Reset so the runnable posted by this call may trim. The trimmed result itself has four
        // lines, and clearing the flag stops any runnable still queued from an earlier call from
        // trimming it again.
        mIsFristTime = true;
        setText(sentence);
        getLayout();
        // Posting defers the check until queued work, including layout of the new text, has run;
        // before layout getLayout can be null and the line count is not yet known.
        post(new Runnable() {
            @Override
            public void run() {
                // keep only the first three lines and append an ellipsis line
                if (getLineCount() > 3 && mIsFristTime) {
                    // getLineEnd(2) is the character offset just past the third line. Example:
                    // lines of 20, 18 and 22 characters give 60, so the first 60 characters are
                    // kept.
                    int lineEnd = getLayout().getLineEnd(2);
                    String text = getText().toString();
                    text = text.substring(0, lineEnd) + "\n" + "...";
                    setText(text);
                    mIsFristTime = false;
                }
            }
        });

    }
}
