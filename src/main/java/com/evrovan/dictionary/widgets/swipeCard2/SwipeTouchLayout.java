/*
 * Watches each touch as it is dispatched, before interception or children act on it. It reports
 * down, up or cancel, and the first move past the slop, to one listener. It never consumes or
 * changes an event; the super call alone decides delivery. The down point and a started flag, both
 * reset on every down, hold the state of a single gesture.
 */
package com.evrovan.dictionary.widgets.swipeCard2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Card frame that reports a touch going down, coming up, and a drag past the touch slop as the
 * start of a swipe (once per gesture); its children still get every touch.
 */
public class SwipeTouchLayout extends FrameLayout {

    public interface SwipeTouchListener {
        void onTouchDown(MotionEvent event);

        void onTouchUp(MotionEvent event);

        void onStartSwipe(View view, MotionEvent event);
    }

    private SwipeTouchListener swipeTouchListener;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean swipeStarted;

    public SwipeTouchLayout(Context context) {
        this(context, null);
    }

    public SwipeTouchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeTouchListener(SwipeTouchListener listener) {
        this.swipeTouchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With no listener, events pass straight through and the gesture state is not updated.
        SwipeTouchListener listener = swipeTouchListener;
        if (listener != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    // Cleared on each down, so every gesture can report one swipe start.
                    swipeStarted = false;
                    listener.onTouchDown(ev);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Straight-line distance in any direction, so vertical and diagonal drags
                    // count too. For example, 6 px across and 8 down is 10.
                    if (!swipeStarted && Math.hypot(ev.getX() - downX, ev.getY() - downY) > touchSlop) {
                        swipeStarted = true;
                        listener.onStartSwipe(this, ev);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // A cancel is reported as an up too, so a gesture taken over by a parent still
                    // ends for the listener.
                    listener.onTouchUp(ev);
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
