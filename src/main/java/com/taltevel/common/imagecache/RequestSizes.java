/*
 * Picks the decode size for each axis: the request's own width or height when it is positive,
 * otherwise the target's current size, otherwise 0 when there is no target.
 */
package com.taltevel.common.imagecache;

import com.taltevel.common.imagecache.target.SizeTarget;

/**
 * Resolve the request size.
 *
 */
public class RequestSizes {
    /**
     * Example: a request width of 0 with a target 320 wide gives 320, while a request width of 150
     * gives 150 whatever the target.
     */
    public static int getTargetWidth(SizeTarget target, Request request) {
        int sizeWidth = 0;
        if (request.width > 0) {
            sizeWidth = request.width;
        } else if (target != null) {
            sizeWidth = target.getWidth();
        }
        return sizeWidth;
    }

    public static int getTargetHeight(SizeTarget target, Request request) {
        int sizeHeight = 0;
        if (request.height > 0) {
            sizeHeight = request.height;
        } else if (target != null) {
            sizeHeight = target.getHeight();
        }
        return sizeHeight;
    }
}
