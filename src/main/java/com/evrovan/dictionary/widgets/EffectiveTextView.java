/*
 * Lays out a string with a StaticLayout and measures itself to the layout's height. Text size,
 * color and line spacing come from the EffectiveTextView styleable, with 14sp, opaque black and
 * 1.0 as defaults. The layout and paint are protected fields that subclasses share through
 * initLayout.
 */
package com.evrovan.dictionary.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.evrovan.dictionary.R;
import com.evrovan.dictionary.utils.DisplayUtils;

public class EffectiveTextView extends View{
    protected String mText = "";
    protected int mTextSize = 0;
    protected int mColor;
    protected StaticLayout mLayout;
    protected TextPaint mTextPaint;
    protected float mLineSpacingMultiplier;

    public EffectiveTextView(Context context) {
        this(context, null);
    }

    public EffectiveTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EffectiveTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attribute indices: 0 is text size, 1 is the line spacing multiplier, 2 is color.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EffectiveTextView);
        mTextSize = DisplayUtils.spToPx(getContext(), 14);
        mColor = 0xff000000;
        if (a != null) {
            mTextSize = a.getDimensionPixelSize(0, mTextSize);
            mColor = a.getColor(2, mColor);
            mLineSpacingMultiplier = a.getFloat(1, 1.0f);
            a.recycle();
        }
        // Must run after the attributes are read, because the paint takes mColor and mTextSize.
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // The height is the laid-out text height regardless of heightMeasureSpec.
        int heigth = initLayout(width);
        setMeasuredDimension(width, heigth);
    }

    protected int initLayout(int width) {
        // Rebuilt on every measure at the measured width, with 2px extra per line on top of the
        // multiplier.
        mLayout = new StaticLayout(mText, mTextPaint, width, Layout.Alignment.ALIGN_NORMAL, mLineSpacingMultiplier, 2.0f, false);
        return mLayout.getHeight();
    }

    private void init() {
        // Anti-aliased, filled glyphs at the configured size and color.
        mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(mColor);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setTextSize(mTextSize);
    }

    public void setText(String text) {
        // Null becomes "", which measures as a single empty line.
        mText = text == null ? "" : text;
        // setText requests a new layout, so the height is remeasured for the new text.
        mLayout = null;
        requestLayout();
        invalidate();
    }
}
