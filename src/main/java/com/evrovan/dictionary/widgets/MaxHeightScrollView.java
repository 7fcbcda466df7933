/*
 * A ScrollView whose measured height is capped, either by a fixed pixel limit or by the height
 * offered by the parent minus a margin. All three settings come from the MaxHeightScrollView
 * styleable. onMeasure rewrites only the height spec, to AT_MOST, before delegating, so content
 * shorter than the cap still wraps. setMaxHeight changes the fixed cap at runtime and requests a
 * new layout. The top fading edge is turned off.
 */
package com.evrovan.dictionary.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.evrovan.dictionary.R;

public class MaxHeightScrollView extends ScrollView {
    private int mMaxHeight = 0;
    private int mDistanceToLeave = 0;
    private boolean mIsDenpendOnParent;
    /**
     * Reads no attributes, so all limits stay 0 and no cap applies until setMaxHeight is called.
     */
    public MaxHeightScrollView(Context context) {
        super(context);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Indices 0, 1 and 2 are read by position as max height, parent-dependence flag and
        // distance to leave, so they follow the attribute order inside the styleable.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView);
        mMaxHeight = a.getDimensionPixelOffset(0, 0);
        mIsDenpendOnParent = a.getBoolean(1, false);
        mDistanceToLeave = a.getDimensionPixelOffset(2, 0);
        a.recycle();
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView);
        mMaxHeight = a.getDimensionPixelOffset(0, 0);
        mIsDenpendOnParent = a.getBoolean(1, false);
        mDistanceToLeave = a.getDimensionPixelOffset(2, 0);
        a.recycle();
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Parent mode takes precedence over mMaxHeight. Example: a 1000 px spec with
        // mDistanceToLeave 200 becomes AT_MOST 800. A max height of 0 means no cap, and the
        // original spec passes through unchanged.
        if(mIsDenpendOnParent){
            int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(parentHeight - mDistanceToLeave,
                    MeasureSpec.AT_MOST);
        }else if (mMaxHeight != 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setMaxHeight(int maxHeight) {
        mMaxHeight = maxHeight;
        requestLayout();
    }

    @Override
    protected float getTopFadingEdgeStrength() {
        return 0f;
    }
}
