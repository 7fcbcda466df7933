/*
 * Reads the stream into bytes, decodes only the bounds first to pick the sample size, then decodes
 * the pixels and wraps them in a BitmapResource; a failed read or decode throws CacheException
 * with DecodeFail.
 */
package com.taltevel.common.imagecache.resource;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.taltevel.common.imagecache.CacheError;
import com.taltevel.common.imagecache.CacheException;
import com.taltevel.common.imagecache.DiskCacheUtils;
import com.taltevel.common.util.FileUtils;

import java.io.InputStream;

/**
 * Decodes fetched data into a bitmap no smaller than the requested size, subsampled by a power of
 * two.
 */
public class ResourceDecoder {
    public static Resource<?> decode(InputStream in, int width, int height, DiskCacheUtils cache, Class<?> resultClass,
                                     BitmapFactory.Options options, Bitmap.Config config) throws CacheException {
        byte[] data = FileUtils.readBytes(in);
        if (data == null) {
            throw new CacheException(CacheError.DecodeFail);
        }
        if (options == null) {
            options = new BitmapFactory.Options();
        }
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inSampleSize = 1;
        // Doubles while one more halving still covers the request: a 1000x800 image asked at
        // 240x180 goes 1, 2, 4 and stops, as 8 gives 125x100. A width or height of 0 keeps the
        // sample at 1.
        while (width > 0 && height > 0 && options.outWidth / (options.inSampleSize * 2) >= width
                && options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        // Reset before the second pass, or it would return no bitmap.
        options.inJustDecodeBounds = false;
        if (config != null) {
            options.inPreferredConfig = config;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bitmap == null) {
            throw new CacheException(CacheError.DecodeFail);
        }
        return new BitmapResource(bitmap);
    }
}
