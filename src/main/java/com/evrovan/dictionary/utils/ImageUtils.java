package com.evrovan.dictionary.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class ImageUtils {

    public static Bitmap rotate(int degree, Bitmap bitmap) {
        return BitmapUtils.rotate(degree, bitmap);
    }

    /**
     * Draws a view that is not attached: it is measured unbounded, laid out at that size and drawn.
     */
    public static Bitmap toBitmap(View view) {
        // UNSPECIFIED lets the view take its natural size. A view that measures to zero width or
        // height makes createBitmap throw.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        // An unattached view has no size until it is laid out, and draws nothing without one.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
