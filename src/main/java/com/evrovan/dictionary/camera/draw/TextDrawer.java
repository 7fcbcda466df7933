/*
 * Draws recognised text stretched into its quadrilateral. The text is measured at a size based on
 * the region width, and a perspective matrix maps the text's bounding rectangle onto the four
 * recognised corners. The text is then drawn at the origin under that matrix, and the canvas is
 * restored afterwards. The top corners are moved down and the bottom corners up by the font
 * descent when the region is tall enough.
 */
package com.evrovan.dictionary.camera.draw;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;

import com.evrovan.dictionary.camera.result.RecognitionResult;

/**
 * 文字绘制
 */
public class TextDrawer {
    /**
     * 绘制文字
     *
     * @param paint           paint
     * @param canvas          canvas
     * @param recognitionText recognitionText
     */
    public static void drawText(Paint paint, Canvas canvas, RecognitionResult recognitionText) {
        final android.graphics.Matrix matrix = recognitionText.getMatrix();
        if (TextUtils.isEmpty(recognitionText.originalText) && null != matrix) {
            return;
        }

        // The size is 80% of the result width, truncated. For example, a width of 50 gives 40.
        int textSize = (int) (recognitionText.getWidth() * 0.80);
        paint.setTextSize(textSize);
        Rect bounds = new Rect();
        paint.getTextBounds(recognitionText.originalText, 0, recognitionText.originalText.length(), bounds);

        float descent = paint.descent();
        float dx = 0;
        int height = bounds.height();
        int width = bounds.width();
        // The corners go top-left, top-right, bottom-right, bottom-left, relative to a baseline at
        // y=0, in the same order as dst. With 8 floats, src.length >> 1 gives 4 point pairs.
        float[] src = {dx, -height + descent, width, -height + descent, width, descent, dx, descent};
        float dy = computeBaselineOffset(paint, recognitionText);
        float[] dst = {recognitionText.topLeft.x, recognitionText.topLeft.y + dy,
                recognitionText.topRight.x, recognitionText.topRight.y + dy,
                recognitionText.bottomRight.x, recognitionText.bottomRight.y - dy,
                recognitionText.bottomLeft.x, recognitionText.bottomLeft.y - dy,};
        android.graphics.Matrix paintMatrix = new Matrix();
        paintMatrix.setPolyToPoly(src, 0, dst, 0, src.length >> 1);
        paint.setColor(recognitionText.textColor);
        // Saving and restoring keeps the matrix from affecting later drawing on the same canvas.
        int saveCount = canvas.save();
        canvas.concat(paintMatrix);
        canvas.drawText(recognitionText.originalText, 0, 0, paint);
        canvas.restoreToCount(saveCount);
    }

    /**
     * 用于计算baseline距离文字区域边框的偏移量，避免baseline画出边界。
     *
     * @param paint           paint
     * @param recognitionText recognitionText
     * @return baseline距离文字区域边框的偏移量
     */
    private static float computeBaselineOffset(final Paint paint, final RecognitionResult recognitionText) {
        final float dy = paint.getFontMetrics().descent;
        // Shifting both edges by the descent must not push top past bottom on either side. For
        // example, top 100, bottom 110 and descent 6 give 106 > 104, so the offset is 0.
        if (recognitionText.topLeft.y + dy > recognitionText.bottomLeft.y - dy
                || recognitionText.topRight.y + dy > recognitionText.bottomRight.y - dy) {
            // 没办法精确算时，会退为0
            Log.d("DrawAlgorithmMatrix", "draw text dy reset");

            return 0;
        }
        return dy;
    }
}
