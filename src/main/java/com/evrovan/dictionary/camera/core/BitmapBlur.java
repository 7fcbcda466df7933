/*
 * Produces a Gaussian-blurred version of a bitmap with RenderScript's intrinsic blur, shrinking
 * the image first so the blur costs less and reaches further relative to the content. The default
 * entry uses radius 25 at quarter size, and any error makes it return the input bitmap unchanged.
 */
package com.evrovan.dictionary.camera.core;

import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.evrovan.dictionary.MainApplication;

/**
 * 利用系统API实现高斯模糊
 */
public class BitmapBlur {

    /**
     * 模糊算法：RenderScript
     *
     * @param sentBitmap 要模糊的图片
     */
    public static Bitmap blurBitmap(Bitmap sentBitmap) {
        return blurBitmapScaled(sentBitmap, 25, 0.25f);
    }

    /**
     * 模糊算法：RenderScript
     *
     * @param sentBitmap 要模糊的图片
     * @param radius     模糊半径
     * @param factor     模糊前的缩放比例
     * @return 模糊后的图片，失败时返回原图
     */
    public static Bitmap blurBitmapScaled(Bitmap sentBitmap, int radius, float factor) {
        Bitmap bitmap = sentBitmap;
        try {
            long start = System.currentTimeMillis();
            RenderScript rs = RenderScript.create(MainApplication.getInstance());
            // 模糊后的图片不需要和原图一样大，先按比例缩小
            Bitmap scaled = Bitmap.createScaledBitmap(sentBitmap, Math.round(sentBitmap.getWidth() * factor),
                    Math.round(sentBitmap.getHeight() * factor), false);
            // The script reads the scaled pixels through overlayAlloc and writes into blurOutput,
            // and overlay then receives the result. Example: a 1000x800 input at factor 0.25 gives
            // a 250x200 blurred bitmap.
            Bitmap overlay = Bitmap.createBitmap(scaled);
            Allocation overlayAlloc = Allocation.createFromBitmap(rs, scaled);
            Allocation blurOutput = Allocation.createTyped(rs, overlayAlloc.getType());
            ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, overlayAlloc.getElement());
            blurScript.setInput(overlayAlloc);
            // ScriptIntrinsicBlur accepts radii above 0 and up to 25, so a larger value makes
            // setRadius throw, and the catch then returns the original bitmap.
            blurScript.setRadius(radius);
            blurScript.forEach(blurOutput);
            blurOutput.copyTo(overlay);

            return overlay;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
