/*
 * Measures the first child to the row's width and each menu child to its own width at the
 * content's height, then lays the menus just outside the visible area. A drag moves the whole row
 * with scrollTo, clamped to one menu width toward the menu side. Release animates to fully open or
 * to zero. The static openView, shared by every row, remembers the single open row so another
 * row's touch can close it and detach can forget it.
 */
package com.evrovan.dictionary.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * List row whose first child is the content and whose other children are menu buttons hidden
 * beside it; a sideways drag reveals them, and on release the row snaps open past half the menu
 * width, else closed. In iOS mode a touch on another row first closes the open one.
 */
public class SwipeMenuView extends ViewGroup {
    /**
     * Shared by every instance; set when a row snaps open and cleared when that row closes or is
     * detached.
     */
    private static SwipeMenuView openView;

    private boolean ios = true;
    private boolean leftSwipe = true;
    /**
     * Sum of the visible menu children's widths, which is also the scroll range.
     */
    private int menuWidth;
    private final int touchSlop;
    private float downX;
    private float downY;
    private float lastX;
    private ValueAnimator animator;

    public SwipeMenuView(Context context) {
        this(context, null);
    }

    public SwipeMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SwipeMenuView setIos(boolean ios) {
        this.ios = ios;
        return this;
    }

    /**
     * true: the menu sits on the right and a drag to the left reveals it; false: the reverse.
     */
    public SwipeMenuView setLeftSwipe(boolean leftSwipe) {
        this.leftSwipe = leftSwipe;
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        // Reset before summing, or each new measure pass would add to the old total.
        menuWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (i == 0) {
                // The content is forced to the full width, and its height becomes the row's
                // height.
                measureChild(child, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
                height = child.getMeasuredHeight();
            } else {
                // If the first child is GONE, height is still 0 here, and the menus are measured 0
                // high.
                measureChild(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                menuWidth += child.getMeasuredWidth();
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        // Menus start right after the right edge for a left swipe, or menuWidth before x 0
        // otherwise. For example, width 1080 and two 200-px buttons put them at 1080 and 1280, or
        // at -400 and -200.
        int left = leftSwipe ? width : -menuWidth;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (i == 0) {
                child.layout(0, 0, width, child.getMeasuredHeight());
            } else {
                child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
                left += child.getMeasuredWidth();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // lastX restarts at the touch point, so the first move scrolls only by its own
                // distance.
                downX = lastX = ev.getX();
                downY = ev.getY();
                // While another row is open, this down only closes that row. The gesture is
                // consumed here, so this row's children never see it.
                if (ios && openView != null && openView != this) {
                    openView.smoothClose();
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                // Takes only a drag mostly sideways and past the slop, and keeps the parent list
                // from claiming it as a scroll.
                if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left raises scrollX by the distance since the last event. The
                // clamp keeps it in range: with menuWidth 400, a target of 450 becomes 400 and -10
                // becomes 0.
                int target = (int) (getScrollX() + lastX - ev.getX());
                scrollTo(leftSwipe ? Math.max(0, Math.min(menuWidth, target)) : Math.max(-menuWidth, Math.min(0, target)), 0);
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancel is judged like an up. With menuWidth 400, a scrollX of 201 opens the
                // row and 200 closes it.
                if (Math.abs(getScrollX()) > menuWidth / 2) {
                    smoothTo(leftSwipe ? menuWidth : -menuWidth);
                    openView = this;
                } else {
                    smoothClose();
                }
                break;
            default:
                break;
        }
        // Returns true for every action, down included, so the row receives the rest of any
        // gesture it starts handling.
        return true;
    }

    public void smoothClose() {
        smoothTo(0);
        // Closing only clears the record when this row is the one recorded, so closing some other
        // row keeps the open row tracked.
        if (openView == this) {
            openView = null;
        }
    }

    private void smoothTo(int scrollX) {
        // Stops a running slide so two animators don't fight over scrollX.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(getScrollX(), scrollX).setDuration(150);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (openView == this) {
            openView = null;
        }
        // Scroll offset stays on the view, so it is reset here and the row shows closed when
        // attached again.
        scrollTo(0, 0);
        super.onDetachedFromWindow();
    }
}
