/*
 * A nested scroll view that steals a gesture only while it is mostly vertical. Horizontal drags
 * stay with the children, such as a pager inside it. It records where the touch went down and
 * compares each move against that point before deferring to the normal intercept logic.
 */
package com.evrovan.dictionary.widgets;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class VerticalScrollView extends NestedScrollView {

    public VerticalScrollView(Context context) {
        super(context);
    }

    public VerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only this three-argument constructor turns on scrollbar fading, the vertical fading edge and
     * over-scroll-if-scrollable. Views built through the one- or two-argument constructors keep
     * the defaults.
     */
    public VerticalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScrollbarFadingEnabled(true);
        setVerticalFadingEdgeEnabled(true);
        setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);
    }

    private float mStartX ;
    private float mStartY ;
    private float mCurrentX;
    private float mCurrentY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down point is the reference for every later move in the same gesture.
                mStartX = ev.getX();
                mStartY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                mCurrentX = ev.getX();
                mCurrentY = ev.getY();
                // leave horizontal drags to the children
                if(Math.abs(mCurrentX - mStartX) > Math.abs(mCurrentY - mStartY)) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
