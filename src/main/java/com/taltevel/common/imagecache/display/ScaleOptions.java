package com.taltevel.common.imagecache.display;

/**
 * How a loaded image is fitted into its view.
 */
public class ScaleOptions {
    public enum ScaleType {
        FIT_XY
    }
}
