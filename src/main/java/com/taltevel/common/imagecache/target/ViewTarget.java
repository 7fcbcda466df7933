package com.taltevel.common.imagecache.target;

/**
 * A target whose size is its view's size, which RequestCreator waits for when it is not measured.
 */
public interface ViewTarget extends Target {
}
