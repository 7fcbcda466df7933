package com.taltevel.common.zoomimagegroup;

/**
 * Global gesture switch: while blocked, zoomable views neither zoom nor scroll. Nothing blocks
 * gestures in this app.
 */
public class GestureGuard {
	/**
	 * Always false, so zoom and scroll are never blocked.
	 */
	public static boolean isBlocked() {
		return false;
	}
}
