/*
 * Saves a bitmap at quality q and returns the file path used.
 */
package com.evrovan.dictionary.image;

import android.content.Context;
import android.graphics.Bitmap;

public interface ImageStore {
    String save(Context context, Bitmap bitmap, int q);
}
