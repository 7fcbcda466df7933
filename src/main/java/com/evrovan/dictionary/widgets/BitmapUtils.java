/*
 * Turns a drawable resource into an in-memory JPEG byte array. getResourceBytes loads the drawable
 * through the application's resources, and getDrawableBytes unwraps its bitmap. compressBitmap
 * then encodes it at quality 100 into a growable buffer.
 */
package com.evrovan.dictionary.widgets;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;

import com.evrovan.dictionary.MainApplication;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {
	public static byte[] getResourceBytes(@DrawableRes int resid) {
		Resources res = MainApplication.getInstance().getResources();
		// The drawable must be a BitmapDrawable, or the cast in getDrawableBytes throws
		// ClassCastException, for example for a vector or shape drawable.
		Drawable d = res.getDrawable(resid);
		byte[] data = getDrawableBytes(d);
		if (data == null) {
			data = new byte[0];
		}
		return data;
	}

    private static byte[] getDrawableBytes(Drawable d) {
        BitmapDrawable bd = (BitmapDrawable) d;
        Bitmap bitmap = bd.getBitmap();
        byte[] b = compressBitmap(bitmap);
        return b;
    }

    public static byte[] compressBitmap(Bitmap bitmap) {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Quality 100 is the top of the 0 to 100 JPEG quality range. The encoded bytes collect in
        // the ByteArrayOutputStream, so no size has to be known ahead of time.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, buffer);
        byte[] b = buffer.toByteArray();
        return b;
    }
}
