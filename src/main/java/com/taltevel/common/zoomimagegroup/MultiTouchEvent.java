/*
 * Wraps a MotionEvent without copying it; every getter reads straight through, and the getters
 * without an index read the first pointer.
 */
package com.taltevel.common.zoomimagegroup;

import android.view.MotionEvent;

/**
 * Wraps a touch event to read the coordinates of each pointer.
 */
public class MultiTouchEvent {
	private final MotionEvent event;

	private MultiTouchEvent(MotionEvent event) {
		this.event = event;
	}

	public static MultiTouchEvent wrap(MotionEvent event) {
		return new MultiTouchEvent(event);
	}

	public int getAction() {
		return event.getAction();
	}

	public float getX() {
		return event.getX();
	}

	public float getY() {
		return event.getY();
	}

	/**
	 * pointerIndex must be below the event's pointer count; it is an index, not a pointer id.
	 */
	public float getX(int pointerIndex) {
		return event.getX(pointerIndex);
	}

	public float getY(int pointerIndex) {
		return event.getY(pointerIndex);
	}
}
