/*
 * Static helpers around Android bitmaps: writing to a file, encoding a scaled JPEG, drawing a
 * drawable into a bitmap, decoding a content uri at reduced size, recycling and rotating. They
 * share no state, and each method works only on the bitmap or source it is given. I/O failures
 * come back as false or null with the stack trace printed, not as exceptions.
 */
package com.evrovan.dictionary.utils;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Saving, loading, scaling and rotating pictures.
 */
public class BitmapUtils {

    /**
     * Shorthand that always writes JPEG; quality is the 0 to 100 compression level handed to
     * compress.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path, int quality) {
        return saveBitmap(bitmap, Bitmap.CompressFormat.JPEG, path, quality);
    }

    /**
     * Writes the picture to the path, making its folder; false when it can't be written.
     */
    public static boolean saveBitmap(Bitmap bitmap, Bitmap.CompressFormat format, String path, int quality) {
        File file = new File(path);
        File parent = file.getParentFile();
        // A bare file name has no parent folder, so nothing is made.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * The picture scaled to width x height, as JPEG bytes (a share thumbnail).
     */
    public static byte[] scaleBitmap(Bitmap bitmap, int width, int height) {
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        scaled.compress(Bitmap.CompressFormat.JPEG, 85, out);
        // createScaledBitmap can return the input itself when the size already matches; only a new
        // copy is recycled, so the caller's bitmap stays usable.
        if (scaled != bitmap) {
            scaled.recycle();
        }
        return out.toByteArray();
    }

    /**
     * The drawable drawn at width x height.
     */
    public static Drawable scaleDrawable(Drawable drawable, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // setBounds changes the drawable that was passed in, so it keeps the new size after this
        // call.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return new BitmapDrawable(Resources.getSystem(), bitmap);
    }

    /**
     * Decodes the picture at the uri, subsampled by powers of two while it stays at least reqHeight
     * high; null when it can't be read.
     */
    public static Bitmap loadBitmap(Uri uri, int reqHeight, ContentResolver resolver) {
        InputStream in = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            in = resolver.openInputStream(uri);
            // With inJustDecodeBounds set, this pass only fills outWidth and outHeight; the stream
            // is then used up, so it is closed and opened again for the real decode.
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            int sample = 1;
            // Doubles the sample while halving once more still leaves at least reqHeight rows. For
            // a picture 4000 high and reqHeight 1000, the values 2000 and 1000 qualify and 500
            // does not, so sample is 4 and the result is about 1000 high. A reqHeight of 0 or less
            // keeps the full size.
            while (reqHeight > 0 && options.outHeight / (sample * 2) >= reqHeight) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            in = resolver.openInputStream(uri);
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * A copy turned clockwise by the degrees (negative turns back).
     */
    public static Bitmap rotate(int degree, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // With a 90 or 270 degree turn, the result's width and height are swapped.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
