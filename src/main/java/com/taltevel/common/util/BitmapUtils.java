/*
 * Scales, rotates, compresses, decodes and measures Android bitmaps with static helpers.
 * scaleBitmapWithMode builds one Matrix, scale then rotation, and leaves the factor it used in the
 * shared static field scale; scaleBitmap is that call with width-based scaling and no rotation.
 * compressToMaxSize re-encodes at falling quality until the bytes fit a kilobyte limit.
 * decodeSampledBitmap decodes bounds first, lets calculateInSampleSize pick a power-of-two step,
 * then decodes the pixels. getBitmapSize picks a byte-count method by SDK level.
 */
package com.taltevel.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {
    /**
     * Written by every scaleBitmapWithMode call from any thread; after a stretch (mode other than
     * 0 or 1) or rejected arguments it reads 1.
     */
    public static float scale; // 最近一次等比缩放所用的缩放值

    // 按照指定的大小缩放bitmap
    public static Bitmap scaleBitmap(Bitmap src, int width, int height) {
        // Mode 0 keeps the aspect ratio from the width alone, so height only has to be positive: a
        // 200x100 source with width 100 and height 999 gives 100x50.
        return scaleBitmapWithMode(src, width, height, 0, 0);
    }

    /**
     * @param bmp
     *            待缩放的图片
     * @param targetWidth
     *            缩放的目标宽
     * @param targetHeight
     *            缩放的目标高
     * @param scaleMode
     *            缩放的方式 0:按宽度等比缩放 1:按高度等比缩放 其他:宽高分别拉伸
     * @param rotation
     *            旋转的角度
     * @return 返回缩放后的Bitmap，参数无效时返回null
     */
    public static Bitmap scaleBitmapWithMode(Bitmap bmp, int targetWidth, int targetHeight, int scaleMode, int rotation) {
        Bitmap ret = null;
        scale = 1.f; // 重置为1
        if (bmp != null && targetWidth > 0 && targetHeight > 0) {
            int origW = bmp.getWidth();
            int origH = bmp.getHeight();

            Matrix matrix = new Matrix();
            // Example for a 400x200 source and a 100x100 target: scalePX is 0.25 and scalePY 0.5;
            // mode 0 gives 100x50, mode 1 gives 200x100, any other mode stretches to 100x100.
            float scalePX = (float) (targetWidth) / (float) (origW);
            float scalePY = (float) (targetHeight) / (float) (origH);

            if (scaleMode == 0) {
                scale = scalePX;
                scalePY = scalePX;
            } else if (scaleMode == 1) {
                scale = scalePY;
                scalePX = scalePY;
            }

            matrix.postScale(scalePX, scalePY);
            // Rotation is applied after scaling; createBitmap sizes the result to the transformed
            // bounds, so 90 degrees swaps output width and height.
            matrix.postRotate(rotation);

            // The last argument turns on filtering, which smooths the resampled pixels.
            ret = Bitmap.createBitmap(bmp, 0, 0, origW, origH, matrix, true);
        }
        return ret;
    }

    /**
     * Quality runs 0 to 100; Android's lossless PNG encoding ignores it.
     */
    public static byte[] compress(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        bitmap.compress(format, quality, o);
        return o.toByteArray();
    }

    /**
     * maxSize is in kilobytes; quality steps 100, 90 and down to 10 at most, and the last attempt
     * is returned even if it is still over the limit.
     */
    public static byte[] compressToMaxSize(Bitmap bitmap, Bitmap.CompressFormat format, int maxSize) {
        int quality = 100;
        ByteArrayOutputStream o = new ByteArrayOutputStream();

        bitmap.compress(format, quality, o);
        // 大于maxSize(KB)的循环压缩
        byte[] orignData = o.toByteArray();
        float check = orignData.length * 1.0f / 1024;
        while (check > maxSize && quality > 10) {
            o.reset(); // 清空buffer
            quality -= 10;
            bitmap.compress(format, quality, o);
            orignData = o.toByteArray();
            check = orignData.length * 1.0f / 1024;
        }
        return orignData;
    }

    public static Bitmap decodeSampledBitmap(byte[] data, int reqWidth, int reqHeight) {
        Bitmap resultBitmap = null;
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // Calculate inSampleSize
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set this pass only fills outWidth and outHeight and
            // allocates no pixels.
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            options.inJustDecodeBounds = false;

            int width = options.outWidth;
            int height = options.outHeight;

            // Requested sizes are swapped when image and request differ in orientation, so the
            // longer side is compared with the longer request.
            if ((width < height) == (reqWidth < reqHeight)) {
                options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            } else {
                options.inSampleSize = calculateInSampleSize(options, reqHeight, reqWidth);
            }

            // Second decode with the chosen inSampleSize, so the bitmap has roughly each side
            // divided by that step.
            resultBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return resultBitmap;
    }

    /**
     * A zero requested side disables sampling and returns 1. Example: a 4000x3000 image asked for
     * 1000x750 halves to 2000x1500; step 1 gives 2000 > 1000, step 2 gives 1000 and 750, neither
     * larger, so 2 is returned and the decode is 2000x1500.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;

        if (reqHeight == 0 || reqWidth == 0) {
            return inSampleSize;
        }

        final int height = options.outHeight;
        final int width = options.outWidth;
        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Find the smallest power of 2 for which neither half dimension
            // exceeds the requested one.
            while ((halfHeight / inSampleSize) > reqHeight || (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * From KitKat the allocation size is reported, which can exceed the pixel bytes when a bitmap
     * reuses a larger buffer; before Honeycomb MR1 it is row bytes times height.
     */
    public static int getBitmapSize(Bitmap bitmap) {
        if (SdkVersion.isKitKatOrLater()) {
            return bitmap.getAllocationByteCount();
        } else if (SdkVersion.isHoneycombMR1OrLater()) { // Honeycomb Mr1
            return bitmap.getByteCount();
        } else {
            return bitmap.getRowBytes() * bitmap.getHeight();
        }
    }
}
