package com.taltevel.common.imagecache.resource;

import android.graphics.Bitmap;

import com.taltevel.common.util.BitmapUtils;

/**
 * A decoded bitmap. It keeps no count itself: a ReferencedResource counts for it once it is shared.
 */
public class BitmapResource implements Resource<Bitmap> {
    private Bitmap bitmap;

    public BitmapResource(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * get and getSize follow the new bitmap; the old one is not recycled here.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public Bitmap get() {
        return bitmap;
    }

    @Override
    public int getSize() {
        // Measured from the current bitmap each time.
        return BitmapUtils.getBitmapSize(bitmap);
    }

    @Override
    public void acquire(int count) {
    }

    @Override
    public void release(int count) {
    }
}
