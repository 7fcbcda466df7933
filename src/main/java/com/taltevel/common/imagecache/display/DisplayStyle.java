package com.taltevel.common.imagecache.display;

/**
 * How a request shows its image; getInstance is the default style.
 */
public class DisplayStyle {
    private static final DisplayStyle instance = new DisplayStyle();

    public final ScaleOptions.ScaleType scaleType = ScaleOptions.ScaleType.FIT_XY;

    public static DisplayStyle getInstance() {
        return instance;
    }
}
