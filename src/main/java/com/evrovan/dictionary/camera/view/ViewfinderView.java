/*
 * A full-screen scanning overlay that slides a bar bitmap from left to right and redraws itself
 * every 30 ms. The constructor reads the display size and resource colours and text. Each onDraw
 * draws the bar at scanOffset, moves it 8 px and schedules the next frame, so once drawn the view
 * keeps animating by itself. The setters store new state and request a redraw. destory recycles
 * the bitmaps; the bar is decoded again on the next frame if the view is still drawn.
 */
package com.evrovan.dictionary.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.evrovan.dictionary.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描动画视图，绘制中间的扫描线，
 * 扫描线一直移动，所以不停的进行重绘，每次移动扫描线的位置
 */
public final class ViewfinderView extends View {

    /**
     * Alpha applied to the mask paint: 0x4c is 76 of 255, about 30% opacity.
     */
    private static final int BG_ALPHA = 0x4c;
    /**
     * Frame delay in milliseconds for postInvalidateDelayed, about 33 frames per second.
     */
    private static final long ANIMATION_DELAY = 30L;

    /**
     * Horizontal pixel offset of the bar from the frame's left edge. It grows by 8 per frame and
     * returns to 0 on wrap, on a toggle of drawScanRect, or through resetScanOffset.
     */
    private int scanOffset = 0;
    private Context mContext;
    private final Paint paint;
    private Bitmap scanbarBitmap;

    private Bitmap scanRectTopLeftBmp; // 四个边角Bitmap
    private Bitmap scanRectTopRightBmp;
    private Bitmap scanRectBottomLeftBmp;
    private Bitmap scanRectBottomRightBmp;

    private int maskColor;
    private int frameColor;
    private int fontColor;

    private boolean drawScanRect = true;
    /**
     * Display width and height in pixels, set once in the constructor; they define the frame and
     * the bar's height.
     */
    int width;
    int height;

    private float hintFontSize;
    private float hintTopMargin;

    private RectF dataRect;

    /**
     * Red paint at alpha 0x33 (51 of 255), configured in the constructor.
     */
    public Paint dataPaint = new Paint();
    private int cornorPadding = 6;
    private String hintString = "";

    /**
     * Points passed to drawPoints are appended here; nothing in this class clears the list, so
     * repeated calls keep adding.
     */
    private ArrayList<PointF> dataPoints = new ArrayList<>();

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Must run first, because width and height feed the frame and the bar scaling in onDraw.
        setAnimationDel();
        maskColor = mContext.getResources().getColor(R.color.qrcode_scan_bg_color);
        frameColor = mContext.getResources().getColor(R.color.qrcode_scan_rect_color);
        fontColor = mContext.getResources().getColor(R.color.qrcode_scan_font_color);
        hintString = mContext.getResources().getString(R.string.qrcode_capture_barcode_hints);
        hintFontSize = mContext.getResources().getDimension((R.dimen.qrcode_scan_hint_font_size));
        hintTopMargin = mContext.getResources().getDimension((R.dimen.qrcode_scan_hint_top_margin));

        paint = new Paint();
        dataPaint.setColor(Color.RED);
        dataPaint.setAlpha(0x33);
    }

    /**
     * Reads the default display's size through WindowManager, not the view's own measured size.
     */
    private void setAnimationDel() {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        width = display.getWidth();
        height = display.getHeight();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The frame spans the whole display from the origin, independent of where the view sits in
        // its parent.
        Rect frame = new Rect(0, 0, width, height);
        if (frame == null) {
            return;
        }

        if (drawScanRect) {
            paint.setColor(maskColor);
            paint.setAlpha(BG_ALPHA);

            if (scanRectTopLeftBmp == null) {
            }
            if (scanRectTopRightBmp == null) {
            }
            if (scanRectBottomLeftBmp == null) {
            }
            if (scanRectBottomRightBmp == null) {
            }

            paint.setColor(frameColor);

            // The bar is decoded lazily on the first frame and scaled to 80 px wide by the display
            // height; after destory nulls it, the next frame decodes it again.
            if (scanbarBitmap == null) {
                scanbarBitmap = BitmapFactory.decodeResource(mContext.getResources(),
                        R.drawable.photo_light);
                scanbarBitmap = Bitmap.createScaledBitmap(scanbarBitmap, 80, height, true);
            }
            // x = 1 + scanOffset and y = -2, so the bar starts just inside the left edge and its
            // top sits 2 px above the frame.
            canvas.drawBitmap(scanbarBitmap, frame.left + 1 + scanOffset, frame.top - 2, null);
    
            // With a width of 1080 the wrap limit is 1070: offsets run 0, 8, …, 1064, the next
            // step to 1072 passes the limit and resets to 0, so the bar's left edge reaches at
            // most x = 1065.
            scanOffset += 8;
            if (scanOffset >= (frame.right - frame.left - 10)) {
                scanOffset = 0;
            }
        }

        // Every onDraw schedules another one, which keeps the animation loop running; when the bar
        // is shown, only the frame region is invalidated.
        if (drawScanRect) {
            postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
        } else {
            postInvalidateDelayed(ANIMATION_DELAY);
        }
    }

    /**
     * Only a real change resets the offset and redraws; passing the current value does nothing.
     */
    public void setDrawScanRect(boolean draw) {
        if (draw != drawScanRect) {
            drawScanRect = draw;
            scanOffset = 0;
            invalidate();
        }
    }

    public void drawViewfinder() {
        invalidate();
    }

    /**
     * Keeps the given rectangle and requests a redraw.
     */
    public void drawViewfinder(RectF rect) {
        dataRect = rect;
        invalidate();
    }

    public void drawPoints(List<PointF> dataBuf) {
        dataPoints.addAll(dataBuf);
        invalidate();
    }

    /**
     * The bitmap is stored in the top-left corner slot, so destory will recycle it as well.
     */
    public void drawBitmap(Bitmap bitmap) {
        scanRectTopLeftBmp = bitmap;
        invalidate();
    }

    /**
     * Does not invalidate; the reset shows on the next scheduled frame.
     */
    public void resetScanOffset() {
        scanOffset = 0;
    }

    /**
     * Each non-null bitmap is recycled if it is not already recycled and then nulled, so a second
     * call finds nothing to do.
     */
    public void destory() {
        if (scanbarBitmap != null) {
            if (!scanbarBitmap.isRecycled()) {
                scanbarBitmap.recycle();
            }
            scanbarBitmap = null;
        }

        if (scanRectTopLeftBmp != null) {
            if (!scanRectTopLeftBmp.isRecycled()) {
                scanRectTopLeftBmp.recycle();
            }
            scanRectTopLeftBmp = null;
        }

        if (scanRectTopRightBmp != null) {
            if (!scanRectTopRightBmp.isRecycled()) {
                scanRectTopRightBmp.recycle();
            }
            scanRectTopRightBmp = null;
        }

        if (scanRectBottomLeftBmp != null) {
            if (!scanRectBottomLeftBmp.isRecycled()) {
                scanRectBottomLeftBmp.recycle();
            }
            scanRectBottomLeftBmp = null;
        }

        if (scanRectBottomRightBmp != null) {
            if (!scanRectBottomRightBmp.isRecycled()) {
                scanRectBottomRightBmp.recycle();
            }
            scanRectBottomRightBmp = null;
        }
    }

}
