/*
 * ImageSpan that can set its advance width from the text size and, for the alignment value -100,
 * centers the drawable within the font's line height instead of using the standard alignments.
 */
package com.evrovan.dictionary.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {

    private int width;
    private float scale = -1f;
    private boolean useDrawableWidth = false;

    public CenteredImageSpan(Drawable d, int verticalAlignMent) {
        super(d, verticalAlignMent);
    }

    public CenteredImageSpan(Drawable d,int verticalAlignMent,float scale) {
        this(d,verticalAlignMent);
        // A negative scale keeps the default -1, which, like 0, leaves the width to the
        // drawable-based size.
        if (scale >= 0){
            this.scale = scale;
        }
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                    Paint.FontMetricsInt fm) {
        if (useDrawableWidth) {
            width = getDrawable().getBounds().right;
        }else{
            width = super.getSize(paint, text, start, end, fm);
        }
        if (scale > 0){
            // A positive scale sizes the span from one measured character: a 40px character with
            // scale 0.5 gives 20px.
            width = (int)(paint.measureText("\u5B50")*scale);
        }
        return width;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        // custom alignment value: center the drawable vertically within the text line
        if (mVerticalAlignment == -100) {
            Drawable b = getDrawable();
            canvas.save();

            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // fm.top is negative, so transY is the top of the font's box; transX holds the
            // vertical offset. With y=100, top=-30, bottom=8 and a 20px drawable: 70 + (38-20)/2 =
            // 79.
            int transY = y + fm.top ;
            int transX = (fm.bottom - fm.top - (b.getBounds().bottom - b.getBounds().top)) / 2 + transY;
            canvas.translate(x, transX);
            b.draw(canvas);
            canvas.restore();
        } else {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);
        }
    }


}
