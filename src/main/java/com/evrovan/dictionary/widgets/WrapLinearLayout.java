/*
 * A view group that measures exactly two children and takes the full size its parent offers.
 * Children are measured with the parent's own specs, and any other child count is rejected with an
 * exception. Children get margin-aware layout params, which the measuring step casts to.
 */
package com.evrovan.dictionary.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class WrapLinearLayout extends ViewGroup {

    private Context mContext;

    public WrapLinearLayout(Context context) {
        super(context);
    }

    public WrapLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        measureChildren(widthMeasureSpec,heightMeasureSpec);
        // Checked after the children are measured, so a third child is measured before the
        // exception is thrown.
        if (getChildCount() != 2) {
            throw new IllegalStateException("only two child");
        }
        mFirstView = getChildAt(0);
        mSecondView = getChildAt(1);

        ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) mFirstView.getLayoutParams();
        // Both spec sizes are used as they are, whatever the mode, so wrap_content still takes the
        // full space offered.
        setMeasuredDimension(sizeWidth, sizeHeight);
    }

    private View mFirstView, mSecondView;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Margin params let margins from XML attributes be read. The MarginLayoutParams cast in
        // onMeasure relies on this for children inflated from XML.
        return new MarginLayoutParams(getContext(), attrs);
    }
}
