/*
 * Draws one bar, centred both ways in the view, whose height follows a factor passed in through
 * setScaleY. init reads the bar's base height, width and background drawable from resources.
 * onSizeChanged centres the bar horizontally and records the view height. updateRectF turns height
 * and factor into drawable bounds, and onDraw only paints the drawable. setScaleY stores the
 * factor, recomputes the bounds and requests a redraw instead of scaling the view.
 */
package com.evrovan.dictionary.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.evrovan.dictionary.R;

public class LineView extends View {
    /**
     * Starts at 1 so the bar is drawn at exactly minHeight until setScaleY supplies another
     * factor.
     */
    private float scaleY = 1;
    private float minHeight;
    private Drawable backGround;
    private int realWidth;
    private int left;
    private int right;
    private int height;

    public LineView(Context context) {
        super(context);
        init(context);
    }

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LineView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        minHeight = context.getResources().getDimension(R.dimen.speech_line_min_height);
        Resources resources = context.getResources();
        backGround = resources.getDrawable(R.drawable.speech_voice_line_bg);
        realWidth = resources.getDimensionPixelSize(R.dimen.speech_line_real_width);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Centres the fixed-width bar: for w = 100 and realWidth = 10, left = 45 and right = 55;
        // integer division drops the half pixel when w - realWidth is odd.
        left = (w - realWidth) / 2;
        right = left + realWidth;

        this.height = h;
        updateRectF();
    }

    private void updateRectF() {
        // Example: minHeight 20 and scaleY 1.5 give 30; with a view height of 100, top = 35 and
        // bottom = 65, so the bar grows equally up and down. Before onSizeChanged runs, height,
        // left and right are still 0.
        int changedHeight = (int) (minHeight * scaleY);
        int top = (int) ((height - changedHeight) / 2f);
        int bottom = top + changedHeight;
        backGround.setBounds(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        backGround.draw(canvas);
    }

    @Override
    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
        updateRectF();
        invalidate();
    }

    @Override
    public float getScaleY() {
        return scaleY;
    }
}
