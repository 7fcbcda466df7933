/*
 * A MaxHeightScrollView that tells a listener whether its first child is taller than itself,
 * meaning whether it can scroll. handleScrollChange stores the listener and calls init. init posts
 * the height check to the view's message queue, so the heights are read after the current call
 * returns. The check runs once per handleScrollChange call.
 */
package com.evrovan.dictionary.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class CoverScrollView extends MaxHeightScrollView {
    private CouldScrollListener mCouldScrollListener;
    private View mChidView;

    public interface CouldScrollListener {
        void onScrollableChanged(boolean couldScroll);
    }

    public CoverScrollView(Context context) {
        super(context);
    }

    public void handleScrollChange(CouldScrollListener listener) {
        mCouldScrollListener = listener;
        init();
    }

    public CoverScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoverScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init() {
        // With no children, the listener is never called.
        if (getChildCount() > 0) {
            mChidView = getChildAt(0);
            post(new Runnable() {
                @Override
                public void run() {
                    if (mCouldScrollListener != null) {
                        // Compares measured heights; equal heights report false.
                        mCouldScrollListener.onScrollableChanged(mChidView.getMeasuredHeight() > CoverScrollView.this.getMeasuredHeight());
                    }
                }
            });
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }
}
