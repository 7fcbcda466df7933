package com.taltevel.common.zoomimagegroup;

import android.view.MotionEvent;

/**
 * A zoomable view in an image group: it knows its place in the group and decides whether a
 * sideways move goes to the group.
 */
public interface ZoomView {
	void setIndexInParent(int index);

	/**
	 * Should return the index last passed to setIndexInParent.
	 */
	int getIndexInParent();

	/**
	 * @return false when the view keeps a move to the left for itself
	 */
	boolean handleMotionLeft(MotionEvent ev);

	/**
	 * @return false when the view keeps a move to the right for itself
	 */
	boolean handleMotionRight(MotionEvent ev);
}
