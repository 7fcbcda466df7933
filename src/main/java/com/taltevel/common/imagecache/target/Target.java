package com.taltevel.common.imagecache.target;

import android.view.View;

/**
 * An image target shown by a view.
 */
public interface Target extends ImageTarget {
    /**
     * Its tree observer is where an unmeasured request waits.
     */
    View getView();
}
