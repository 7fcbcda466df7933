package com.evrovan.dictionary.camera.result;

import android.graphics.Matrix;
import android.graphics.Point;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Holds one recognized text region: four corner points, text, text colour and background, plus
 * the matrix and size that go with them.
 */
public class RecognitionResult {
    public Point topLeft;
    public Point topRight;
    public Point bottomRight;
    public Point bottomLeft;
    public String text;
    public int textColor;
    public String background;
    public String originalText = "";

    private Matrix matrix;
    private int width;
    private int height;
    private int rotation;

    /**
     * Expects at least four points in the order top-left, top-right, bottom-right, bottom-left;
     * fewer throws.
     */
    public void setCorners(ArrayList<Point> points) {
        topLeft = points.get(0);
        topRight = points.get(1);
        bottomRight = points.get(2);
        bottomLeft = points.get(3);

    }

    public void setMatrix(Matrix matrix) {
        this.matrix = matrix;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public void setWidth(int w) {
        width = w;
    }

    public void setHeight(int h) {
        height = h;
    }

    public int getWidth() {
        return width;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }


    /**
     * Reports false when either text is empty. A single trailing newline of text is left out of
     * the comparison; the field keeps it, as the joined text of all blocks needs it.
     */
    public boolean isTextChanged() {
        boolean changed = !TextUtils.isEmpty(text) && !TextUtils.isEmpty(originalText) && !text.equals(originalText);
        if (changed && text.endsWith("\n")) {  // 去掉末尾的换行符后再比较
            changed = !text.substring(0, text.length()-1).equals(originalText);
        }
        return changed;
    }


}
