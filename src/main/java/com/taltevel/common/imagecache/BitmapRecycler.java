package com.taltevel.common.imagecache;

import android.graphics.Bitmap;

/**
 * Frees bitmaps the loader no longer hands out.
 */
class BitmapRecycler {
    static final BitmapRecycler instance = new BitmapRecycler();

    void recycle(Bitmap bitmap) {
        // The bitmap cannot be drawn afterwards; call only when no view shows it.
        bitmap.recycle();
    }
}
