/*
 * Maps one Bitmap to another; getKey gives a string naming the transformation.
 */
package com.taltevel.common.imagecache;

import android.graphics.Bitmap;

public interface Transformation {
    Bitmap transform(Bitmap original);

    String getKey();
}
