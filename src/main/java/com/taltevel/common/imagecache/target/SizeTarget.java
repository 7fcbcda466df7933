package com.taltevel.common.imagecache.target;

/**
 * Something with a size an image is decoded to.
 */
public interface SizeTarget {
    /**
     * Zero or less means not measured yet.
     */
    int getWidth();

    int getHeight();
}
