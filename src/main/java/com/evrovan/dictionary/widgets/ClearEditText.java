/*
 * Shows a clear icon at the end of the field whenever it holds text. A text watcher keeps the icon
 * in step with each edit, and the constructor sets it once for any text given up front. A touch
 * released over the icon's strip empties the field, and the watcher then hides the icon again.
 */
package com.evrovan.dictionary.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.EditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Edit box with a clear mark at its end while it holds text; a tap on the mark empties it.
 */
public class ClearEditText extends EditText {
    private final Drawable clearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        // setCompoundDrawables draws a drawable only at the bounds it already has, so the bounds
        // must be set to the icon's own size first.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                showClear(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Text from XML attributes is set by super before the watcher exists, so the icon's state
        // is set here once by hand.
        showClear(length() > 0);
    }

    private void showClear(boolean show) {
        // Index 2 is the right slot; the left, top and bottom drawables are passed back unchanged.
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], show ? clearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit strip is the icon's width just inside the right padding, over the full height.
        // For example, width 400, padding 20 and icon 48 give x ≥ 332. Only the up is taken here,
        // so the down still reaches the EditText.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - clearDrawable.getIntrinsicWidth()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
