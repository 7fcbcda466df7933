/*
 * A FrameLayout holding one child that reports clicks landing outside that child.
 * dispatchTouchEvent records the coordinates of every touch event. The view's own click listener,
 * installed in init, compares the last recorded point with the child's hit rectangle and calls the
 * OutTouchListener when the point lies outside it. onMeasure has to run before the first touch,
 * since it picks up the child and creates the rectangle. Calling setOnClickListener replaces the
 * installed listener and so ends this detection.
 */
package com.evrovan.dictionary.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class OutTouchViewGroup extends FrameLayout {
    private Rect mChildRect;
    private View mChildView;
    private OutTouchListener mListener;
    private int mTouchX;
    private int mTouchY;

    public OutTouchViewGroup(@NonNull Context context) {
        super(context);
        init();
    }

    public OutTouchViewGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OutTouchViewGroup(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click fires on release, so mTouchX and mTouchY hold the release point; clicks
                // released inside the child's rectangle are filtered out here.
                if (!mChildRect.contains(mTouchX, mTouchY) && mListener != null) {
                    mListener.onOutTouch(v);
                }
            }
        });
    }

    @Override
    @Deprecated
    public void setOnClickListener(@Nullable OnClickListener l) {
        super.setOnClickListener(l);
    }

    public void setOutClickListener(OutTouchListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // More than one child throws. Only the first measure pass captures the child and allocates
        // the rectangle.
        if (getChildCount() > 1) {
            throw new IllegalStateException("only need one child");
        }
        if (mChildView == null) {
            mChildView = getChildAt(0);
            mChildRect = new Rect();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // right stays 0 until the rectangle is filled, so the child's bounds are read once, on the
        // first touch after measuring; later moves or resizes of the child are not picked up.
        if (mChildRect.right == 0) {
            // getHitRect gives the child's bounds relative to this view, the same coordinates
            // as ev.getX/getY.
            mChildView.getHitRect(mChildRect);
        }
        // Truncated to whole pixels in this view's coordinates, the same space as the hit
        // rectangle.
        mTouchX = (int) ev.getX();
        mTouchY = (int) ev.getY();
        return super.dispatchTouchEvent(ev);
    }

    public interface OutTouchListener {
        void onOutTouch(View v);
    }
}
