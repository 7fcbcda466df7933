/*
 * Full-size overlay that draws a 3x3 grid of thin lines and a rotated hint label on a rounded
 * green background. The label sits just outside one edge of the central cell, chosen by the
 * current Rotation state. Layout derives the cell size dx and dy, four edge anchors and four
 * corner-cell control points. setRotationState then picks the old and new anchors and a corner
 * control point and starts a 300 ms animation. That animation moves the label along a quadratic
 * Bézier curve while interpolating its angle, and onDraw reads the updated position and angle.
 */
package com.evrovan.dictionary.camera.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.evrovan.dictionary.R;
import com.evrovan.dictionary.camera.view.state.Rotation;
import com.evrovan.dictionary.camera.view.state.Rotation180;
import com.evrovan.dictionary.camera.view.state.Rotation270;
import com.evrovan.dictionary.camera.view.state.Rotation90;
import com.evrovan.dictionary.camera.view.state.Rotation0;
import com.evrovan.dictionary.utils.DisplayUtils;

public class RotationView extends View {
    /**
     * 文字边界框到线的距离
     */
    private static final int TEXT_DISTANCE = 100;

    /**
     * 轮廓的画笔
     */
    private Paint mContourPaint;
    /**
     * 控制点画笔
     */
    private Paint mControlPaint;
    /**
     * 分界线画笔
     */
    private Paint mLinePaint;

    /**
     * 线宽 单位DIP
     */
    private static final float LINE_WIDTH_DP = 0.5f;

    /**
     * 文字背景画笔
     */
    private Paint mTextBackGroundPaint;
    /**
     * 文字画笔
     */
    private Paint mTextPaint;

    /**
     * Replaced from resources in init; its bounds are measured once, on the first draw.
     */
    public String mHintText = "";

    /**
     * 从旧状态到新的状态的贝塞尔曲线
     */
    private Path mPath = new Path();

    /**
     * Label anchors 100 px outside each side of the central cell: top for Rotation0, right for
     * Rotation90, bottom for Rotation180 and left for Rotation270.
     */
    private Point topCenterPoint = new Point();
    private Point rightCenterPoint = new Point();
    private Point bottomCenterPoint = new Point();
    private Point leftCenterPoint = new Point();

    /**
     * 贝塞尔控制点
     */
    private Point bezierControlPoint = new Point();

    /**
     * Baseline center of the label; it starts at the top anchor and is moved by the animation.
     */
    private Point mTextCenterPoint = new Point();

    /**
     * Centers of the four corner cells, used as Bézier control points so the label swings around a
     * grid corner between two adjacent anchors.
     */
    private Point mTopLeftControlPoint = new Point();
    private Point mTopRightControlPoint = new Point();
    private Point mBottomLeftControlPoint = new Point();
    private Point mBottomRightControlPoint = new Point();

    private Rotation mRotationState;

    /**
     * 文字的旋转角度（度）
     */
    private float mRotationDegree;
    private Rect mTextRect = new Rect();
    private RectF backGroundRectF = new RectF();
    /**
     * These initializers call getContext(), which works because field initializers run after the
     * View super constructor has stored the context.
     */
    private final float TEXT_BACK_GROUND_DELTA = DisplayUtils.dip2px(getContext(), 5F);
    private int textBackGroundRadius = DisplayUtils.dip2px(getContext(), 10F);

    /**
     * Width and height of one grid cell, set by updateLinePoint; the grid lines sit at dx, 2dx, dy
     * and 2dy.
     */
    private int dx;
    private int dy;

    private boolean isAnimationText;

    public RotationView(Context context) {
        super(context);
        init();
    }

    public RotationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RotationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mHintText = getResources().getString(R.string.pic_line_txt);
        mContourPaint = new Paint();
        mContourPaint.setColor(Color.BLUE);
        mContourPaint.setStyle(Paint.Style.STROKE);
        mControlPaint = new Paint();
        mControlPaint.setColor(Color.RED);
        mControlPaint.setStyle(Paint.Style.FILL);

        mLinePaint = new Paint();
        mLinePaint.setColor(Color.parseColor("#99FFFFFF"));
        mLinePaint.setStrokeWidth((DisplayUtils.dip2px(getContext(), LINE_WIDTH_DP)));

        mTextBackGroundPaint = new Paint();
        mTextBackGroundPaint.setColor(Color.parseColor("#B320BC63"));

        mTextPaint = new Paint();
        mTextPaint.setTextSize(DisplayUtils.sp2px(getContext(), 13f));
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Every position depends on the measured size, so they are rebuilt only when the bounds
        // change. updateLinePoint must run first because every anchor uses dx and dy.
        if (changed) {
            updateLinePoint();
            int xCenter = getMeasuredWidth() / 2;
            int yCenter = getMeasuredHeight() / 2;

            // Example: a 1080x1920 view gives dx=360 and dy=640, so the top anchor is (540, 540),
            // bottom (540, 1380), right (820, 960) and left (260, 960).
            topCenterPoint.set(xCenter, dy - TEXT_DISTANCE);
            bottomCenterPoint.set(getMeasuredWidth() / 2, dy * 2 + TEXT_DISTANCE);
            rightCenterPoint.set(dx * 2 + TEXT_DISTANCE, yCenter);
            leftCenterPoint.set(dx - TEXT_DISTANCE, yCenter);

            // Each bounds change puts the label back at the top anchor, whatever mRotationState
            // holds.
            mTextCenterPoint.set(topCenterPoint.x, topCenterPoint.y);

            // The first layout sets the default state; setRotationState reads mRotationState, so
            // it must not be called before this.
            if (mRotationState == null) {
                mRotationState = new Rotation0();
            }

            bezierControlPoint.set(xCenter, yCenter);

            // Example: with dx=360 and dy=640, the corner-cell centers are (180, 320), (900, 320),
            // (180, 1600) and (900, 1600).
            mTopLeftControlPoint.set(dx / 2, dy / 2);
            mTopRightControlPoint.set(dx / 2 + dx * 2, dy / 2);
            mBottomLeftControlPoint.set(dx / 2, dy / 2 + dy * 2);
            mBottomRightControlPoint.set(dx / 2 + dx * 2, dy / 2 + dy * 2);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLine(canvas);
        drawText(canvas);
    }

    private void drawText(Canvas canvas) {
        canvas.save();

        // Rotating about the label center turns both the background and the text, since both are
        // drawn relative to that point.
        canvas.rotate(mRotationDegree, mTextCenterPoint.x, mTextCenterPoint.y);
        drawTextBackGround(canvas);
        canvas.drawText(mHintText, mTextCenterPoint.x, mTextCenterPoint.y, mTextPaint);

        canvas.restore();
    }

    /**
     * 绘制文字的背景
     */
    private void drawTextBackGround(Canvas canvas) {
        canvas.save();
        // Bounds are computed only while mTextRect is empty, so a later change to mHintText keeps
        // the first background size.
        if (mTextRect.width() == 0) {
            // getTextBounds is relative to a baseline origin at x=0, but the text is drawn
            // center-aligned. So the rectangle is shifted left by half its width, then padded by
            // twice the delta horizontally and by the delta plus 2 px vertically.
            mTextPaint.getTextBounds(mHintText, 0, mHintText.length(), mTextRect);
            backGroundRectF.set(mTextRect);
            backGroundRectF.offset(-mTextRect.width() / 2, 0);
            backGroundRectF.set(backGroundRectF.left - TEXT_BACK_GROUND_DELTA * 2,
                    backGroundRectF.top - TEXT_BACK_GROUND_DELTA - 2,
                    backGroundRectF.right + TEXT_BACK_GROUND_DELTA * 2,
                    backGroundRectF.bottom + TEXT_BACK_GROUND_DELTA + 2);
        }
        // Moving the origin to the label center places the baseline-relative rectangle under the
        // text.
        canvas.translate(mTextCenterPoint.x, mTextCenterPoint.y);
        canvas.drawRoundRect(backGroundRectF, textBackGroundRadius, textBackGroundRadius, mTextBackGroundPaint);
        canvas.restore();
    }

    /**
     * 开始动画
     */
    public void startTextRotateAnimation(final int startAngle, final int endAngle, Point startPoint, Point endPoint, Point bezorControlPoint) {
        // A null anchor, as getCenterPoint returns for an unrecognised Rotation, skips the
        // animation and leaves the label where it is.
        if (endPoint == null || bezorControlPoint == null || startPoint == null) {
            return;
        }

        final int angleDelta = endAngle - startAngle;
        final Path path = new Path();
        path.moveTo(startPoint.x, startPoint.y);
        path.quadTo(bezorControlPoint.x, bezorControlPoint.y, endPoint.x, endPoint.y);
        mPath = path;

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            float[] position = new float[2];

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = animation.getAnimatedFraction();
                // The fraction reaches exactly 1 only on the final frame, so the flag clears when
                // the animation ends.
                if (value != 1) {
                    isAnimationText = true;
                } else {
                    isAnimationText = false;
                }
                // Example: start 0 and end 90 at fraction 0.5 give 45 degrees, with the label
                // halfway along the curve's measured length rather than at curve parameter 0.5.
                mRotationDegree = angleDelta * value + startAngle;
                PathMeasure measure = new PathMeasure(path, false);
                measure.getPosTan(measure.getLength() * value, position, null);
                mTextCenterPoint.set((int) position[0], (int) position[1]);
                invalidate();
            }
        });
        // 整体动画时间
        animator.setDuration(300L).start();
    }

    //画贝塞尔曲线和坐标点
    private void drawTextCenter(Canvas canvas) {
        // Draws the current Bézier path and the four label anchors as 5 px dots.
        canvas.drawPath(mPath, mContourPaint);
        canvas.drawCircle(topCenterPoint.x, topCenterPoint.y, 5, mControlPaint);
        canvas.drawCircle(rightCenterPoint.x, rightCenterPoint.y, 5, mControlPaint);
        canvas.drawCircle(bottomCenterPoint.x, bottomCenterPoint.y, 5, mControlPaint);
        canvas.drawCircle(leftCenterPoint.x, leftCenterPoint.y, 5, mControlPaint);
    }

    private void drawLine(Canvas canvas) {
        //竖
        canvas.drawLine(dx, 0, dx, getMeasuredHeight(), mLinePaint);
        canvas.drawLine(dx * 2, 0, dx * 2, getMeasuredHeight(), mLinePaint);
        //横
        canvas.drawLine(0, dy, getMeasuredWidth(), dy, mLinePaint);
        canvas.drawLine(0, dy * 2, getMeasuredWidth(), dy * 2, mLinePaint);
    }

    private void updateLinePoint() {
        // Integer division runs before the 0.5 is added, so the cast yields width/3 rounded down;
        // for example, 1000 gives 333.
        dx = (int) (getMeasuredWidth() / 3 + 0.5);
        dy = (int) (getMeasuredHeight() / 3 + 0.5);
        Log.i("test", "dx " + dx + " dy: " + dy);
    }

    /**
     * 更改贝塞尔控制点
     */
    private void updateBezierControlPoint(Rotation origin, Rotation destRotation) {
        if (origin instanceof Rotation0) {
            // Picks the corner cell between the old and new anchors. For example, from Rotation0
            // the curve bends through the top-right cell toward Rotation90, and through the
            // top-left cell otherwise.
            bezierControlPoint = destRotation instanceof Rotation90 ? mTopRightControlPoint : mTopLeftControlPoint;
        } else if (origin instanceof Rotation90) {
            bezierControlPoint = destRotation instanceof Rotation0 ? mTopRightControlPoint : mBottomRightControlPoint;
        } else if (origin instanceof Rotation180) {
            bezierControlPoint = destRotation instanceof Rotation90 ? mBottomRightControlPoint : mBottomLeftControlPoint;
        } else if (origin instanceof Rotation270) {
            bezierControlPoint = destRotation instanceof Rotation0 ? mTopLeftControlPoint : mBottomLeftControlPoint;
        }
    }

    /**
     * Maps a state to its label anchor, or to null for any other Rotation subtype.
     */
    private Point getCenterPoint(Rotation rotation) {

        Point point;
        if (rotation instanceof Rotation0) {
            point = topCenterPoint;
        } else if (rotation instanceof Rotation90) {
            point = rightCenterPoint;
        } else if (rotation instanceof Rotation270) {
            point = leftCenterPoint;
        } else if (rotation instanceof Rotation180) {
            point = bottomCenterPoint;
        } else {
            point = null;
        }

        return point;
    }

    public Rotation getRotationState() {
        return mRotationState;
    }

    public void setRotationState(Rotation newRotation) {
        // An equal angle needs no movement, so nothing is animated and the state stays as it is.
        if (mRotationState.angle == newRotation.angle) {
            return;
        }
        // The control point and the start anchor are read from the old state, so both must be
        // computed before mRotationState is replaced.
        updateBezierControlPoint(mRotationState, newRotation);

        // unwrapAngles supplies the start and end angles that the animation interpolates between.
        int angleArray[] = Rotation.unwrapAngles(mRotationState, newRotation);
        Point startPoint = getCenterPoint(mRotationState);
        Point endPoint = getCenterPoint(newRotation);
        startTextRotateAnimation(angleArray[0], angleArray[1], startPoint, endPoint, bezierControlPoint);
        mRotationState = newRotation;
    }
}
