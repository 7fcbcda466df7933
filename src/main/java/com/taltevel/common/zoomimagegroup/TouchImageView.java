/*
 * A zoomable, pannable image view that keeps the bitmap's placement in one Matrix and rebuilds it
 * from touch input. The touch listener feeds a velocity tracker, an optional ScaleGestureDetector
 * and its own pointer tracking, then moves the image through checkAndSetTranslate or postScale
 * before reapplying the matrix and redrawing. onMeasure and onSizeChanged fit the bitmap to the
 * view and compute the pan limits right and bottom, which the clamping code reads. Clicks, long
 * presses and double taps are timed by TaskTimer tasks that post messages to a weakly held
 * handler, and a double tap starts a stepped zoom animation. handleMotionLeft and
 * handleMotionRight answer a parent's horizontal-swipe queries from the edge flags set by
 * checkSiding.
 */
package com.taltevel.common.zoomimagegroup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.taltevel.common.util.BitmapUtils;

import java.lang.ref.WeakReference;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class TouchImageView extends SelfDownloadImageView implements
		ZoomView {
	/**
	 * Message codes that ClickTimerTask sends to TimerHandler: single click after
	 * SINGLE_CLICK_TIME, long click after LONG_CLICK_TIME.
	 */
	private final static int MESSAGE_SINGLE_CLICK = 0;// 单击处理消息
	private final static int MESSAGE_LONG_CLICK = 1;// 长按处理消息

	// 相关状态常量
	private final static int NONE = 0;
	/**
	 * DRAG is set on the first finger down, ZOOM when two fingers land more than 10 px apart or
	 * the scale detector begins, NONE on any finger up.
	 */
	private final static int DRAG = 1;
	private final static int ZOOM = 2;
	/**
	 * The double-tap animation splits its scale change into ten equal steps, posted SCALE_DURATION
	 * / SCALE_SETP_COUNT = 10 ms apart.
	 */
	private final static int SCALE_SETP_COUNT = 10;
	private final static int SCALE_DURATION = 100;
	/**
	 * 标识符，在图像列表中表示本视图的位置
	 */
	private int mIndexOfParent = -1;
	private String TAG = "TouchImageView";

	private Bitmap mBitmap = null;
	/**
	 * Filled only when the bitmap is taller than maxBitmapSize; onDraw stacks these horizontal
	 * strips from the top.
	 */
	private Bitmap[] mBitmapArray = null;
	private Matrix matrix = new Matrix();
	private Matrix savedMatrix = new Matrix();

	// 是否已初始化边界状态
    private boolean positionInited = false;
    /**
     * positionInited makes the swipe handlers compute the edge flags once before their first use;
     * bmpPositionInited is cleared on resize or bitmap-size change so setInitBmpPosition rebuilds
     * the fitted matrix.
     */
    private boolean bmpPositionInited = false;
    // 当前模式
	private int mode = NONE;

	// 相关的点
	private PointF last = new PointF();
	private PointF mid = new PointF();
	/**
	 * The first finger's down position, reused for the slop checks, as the pivot of the double-tap
	 * zoom-in and for the swipe slope in handleMotionLeft/Right.
	 */
	private PointF start = new PointF();

	// 可移动范围及尺寸
    private float right, bottom, origWidth, origHeight;
    /**
     * right and bottom are the largest leftward and upward translations allowed, set by
     * calcPadding; origWidth/origHeight are the bitmap size at the fitted scale; the redundant
     * spaces are the half margins around the fitted bitmap.
     */
    private float redundantYSpace, redundantXSpace, width, height;

	/**
	 * Bitmap size after any downscale in setImageBitmap.
	 */
	private float bmWidth, bmHeight;
    /**
     * Translation as last read by fillMatrixXY; every postScale or postTranslate makes it stale,
     * so code refreshes it before comparing against the limits.
     */
    private float matrixX, matrixY;

	// 上次记录的图片尺寸
	private float lastBmWidth, lastBmHeight;

	private long lastSlideTime = 0;// 上次滑动时间
	/**
	 * Zoom relative to the fitted size, kept within [minScale, maxScale], which is [1, 3] here.
	 */
	private float saveScale = 1f;// 当前缩放状态
	private float minScale = 1f, maxScale = 3f;
	private float oldDist = 1f;// 两点间距离

	// 上次拖动的位移
    private PointF lastDelta = new PointF(0, 0);
	// 惯性移动速度
	private float velocityX = 0f, velocityY = 0f;
	// 惯性衰减常量
	private final static float FRICTION = 0.9f;
	private final static long DOUBLE_PRESS_INTERVAL = 600;// 双击响应时间间隔
	private final static long LONG_CLICK_TIME = 500;// 长按响应时间间隔
	private final static long SINGLE_CLICK_TIME = 300;// 单击响应时间间隔
	private long lastPressTime = 0;// 上次点击时间

	// 拖拽惯性标识
	private boolean allowInert = false;
	// 用于处理单击、双击、长按、多指操作的成员
	private TimerHandler mTimerHandler = null;
	private boolean needResetTimer = false;
	/**
	 * Key of the pending TaskTimer task, which resetTimerTask uses to cancel it.
	 */
	private String mClickTimerTask;
	private OnClickListener mOnClickListener;
	private OnLongClickListener mOnLongClickListener;
	private boolean isLongClick = false;
	/**
	 * Set by a second finger so the final finger-up is not taken as a tap.
	 */
	private boolean multiTouched = false;
	private static int mTouchSlop;
	private Rect src = new Rect();
	private Rect dest = new Rect();
	/**
	 * matrixValues is read only in onDraw; matrixBuffer serves every other matrix read.
	 */
	private float[] matrixValues = new float[9];
    private float[] matrixBuffer;
	private boolean zoomToOriginalSize = false;
	// The screen's longer side: wider bitmaps are scaled down to it, taller ones drawn in strips.
	private final int maxBitmapSize = Math.max(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);

    /**
     * Held as Object and cast on use; setImageBitmap creates it only on FROYO or later, otherwise
     * the manual pinch code in ACTION_MOVE handles zooming.
     */
    private Object mScaleDetector;

	private VelocityTracker mVelocity;
	
	public boolean isZoomToOriginalSize() {
		return zoomToOriginalSize;
	}

	public void setZoomToOriginalSize(boolean zoomToOriginalSize) {
		this.zoomToOriginalSize = zoomToOriginalSize;
	}

	public TouchImageView(Context ctx) {
		super(ctx);
		super.setClickable(true);

		init();
	}

	public TouchImageView(Context ctx, AttributeSet attr) {
		super(ctx, attr);
		super.setClickable(true);
		init();
	}

	/**
	 * Cancels the pending click or long-click task only when one was scheduled, so each gesture
	 * transition that calls this drops any pending callback.
	 */
	private void resetTimerTask() {
		if (needResetTimer && mClickTimerTask != "") {
			TaskTimer.getInstance().cancel(mClickTimerTask);
			needResetTimer = false;
			mClickTimerTask = "";
		}
	}

	protected void init() {
		mTimerHandler = new TimerHandler(TouchImageView.this);
		// Replaced by matrix.reset in setInitBmpPosition once the view is measured.
		matrix.setTranslate(1f, 1f);

        matrixBuffer = new float[9];
		setImageMatrix(matrix);
		setScaleType(ScaleType.MATRIX);

		ViewConfiguration conf = ViewConfiguration.get(getContext());
		mTouchSlop = conf.getScaledTouchSlop();

		setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// While the double-tap animation runs (mScaleStep nonzero) touches are consumed
				// and ignored, so no gesture competes with it.
				if (mScaleStep != 0) {
					return true;
				}

				acquireVelocityTracker(event);
				
				// Units are pixels per millisecond, capped at 20; onDraw multiplies these by
				// elapsed milliseconds for the fling.
				mVelocity.computeCurrentVelocity(1, 20);
				velocityX = mVelocity.getXVelocity();
				velocityY = mVelocity.getYVelocity();

				MultiTouchEvent multiTouchEvent = MultiTouchEvent.wrap(event);
				
				// The detector sees every event first; its listener does the pinch zoom, so the
				// ZOOM branch below runs only without a detector.
				if (mScaleDetector != null) {
					((ScaleGestureDetector) mScaleDetector).onTouchEvent(event);
				}
				
				fillMatrixXY();

				PointF curr = new PointF(multiTouchEvent.getX(), multiTouchEvent.getY());
				switch (multiTouchEvent.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					resetTimerTask();
					// Scheduled on every down; a second finger, movement past the slop or
					// finger-up cancels it, so it fires only if one finger stays still for 500 ms.
					mClickTimerTask = TaskTimer.getInstance().schedule(new ClickTimerTask(MESSAGE_LONG_CLICK), LONG_CLICK_TIME);
					needResetTimer = true;
					
					isLongClick = false;
					multiTouched = false;
					allowInert = false;
					savedMatrix.set(matrix);
					last.set(multiTouchEvent.getX(), multiTouchEvent.getY());
					start.set(last);

					mode = DRAG;
					break;

				case MotionEvent.ACTION_POINTER_DOWN:
					// 发生多指操作，则忽略单击（因为不管是那个手指最终都会抬起，意味着必然产生单击事件）
					resetTimerTask();
					multiTouched = true;
					// Fingers closer than 10 px leave the mode at DRAG.
					oldDist = spacing(multiTouchEvent);
					if (oldDist > 10f) {
						savedMatrix.set(matrix);
						midPoint(mid, multiTouchEvent);
						mode = ZOOM;
					}
					break;

				case MotionEvent.ACTION_UP:
					resetTimerTask();
										
					// Starts the fling in onDraw with the velocity of the last tracked event.
					allowInert = true;
					lastSlideTime = System.currentTimeMillis();
					
					mode = NONE;
					int xDiff = (int) Math.abs(multiTouchEvent.getX() - start.x);
					int yDiff = (int) Math.abs(multiTouchEvent.getY() - start.y);
					
					// A tap is one finger that stayed within the slop. A tap within 600 ms of the
					// previous tap zooms, and lastPressTime is cleared so a third tap starts over.
					// A single click waits 300 ms, so a second tap's down can cancel it.
					if (!multiTouched && xDiff < mTouchSlop && yDiff < mTouchSlop) {
						long now = System.currentTimeMillis();
						if (now - lastPressTime <= DOUBLE_PRESS_INTERVAL) {// 双击事件
							resetTimerTask();
							
							handleDoubleClick();
							lastPressTime = 0;
						} else {// 图片单击事件
						    // Once a long click has fired, this finger-up makes no click.
						    if(!isLongClick) {
                                lastPressTime = now;
                                resetTimerTask();
                                mClickTimerTask = TaskTimer.getInstance().schedule(new ClickTimerTask(MESSAGE_SINGLE_CLICK), SINGLE_CLICK_TIME);
                                needResetTimer = true;
                            }
						}
					}
					invalidate();
					break;

				case MotionEvent.ACTION_POINTER_UP:
					resetTimerTask();
					
					mode = NONE;
					
					// Zeroing velocity keeps the lifted finger of a pinch from starting a fling.
					velocityX = 0;
					velocityY = 0;
					
					savedMatrix.set(matrix);
					oldDist = spacing(multiTouchEvent);
					break;

				case MotionEvent.ACTION_MOVE:
					allowInert = false;
					if (mode == DRAG) {
						// Moving past the slop notifies the dismiss listener and cancels the
						// pending long click.
						if(Math.abs(curr.x - start.x) > mTouchSlop || 
								Math.abs(curr.y - start.y) > mTouchSlop) {
							if(mDismissOnLongClickListener != null)
								mDismissOnLongClickListener.onDismiss();
							
							resetTimerTask();
						}
						
						// Movement since the last event; checkAndSetTranslate may shrink or drop
						// it at the bounds.
						float deltaX = curr.x - last.x;
						float deltaY = curr.y - last.y;
						checkAndSetTranslate(deltaX, deltaY);
						lastDelta.set(deltaX, deltaY);
						last.set(curr.x, curr.y);
					} else if (mScaleDetector == null && mode == ZOOM) {
						float newDist = spacing(multiTouchEvent);
						// A pinch step counts only when the distance changes by 10 to 50 px, and
						// oldDist moves only on counted steps. Example: oldDist 200, newDist 220
						// gives scale 1.1.
						if (event.getPointerCount() >= 2
								&& !(10f > Math.abs(oldDist - newDist))
								&& !(Math.abs(oldDist - newDist) > 50f)) {
							float scale = newDist / oldDist;
							oldDist = newDist;

							float mScaleFactor = saveScale;
							saveScale *= scale;
							// Example: saveScale 2.9 times 1.1 is 3.19, so saveScale becomes 3 and
							// scale becomes 3 / 2.9, about 1.034.
							if (saveScale > maxScale) {
								saveScale = maxScale;
								scale = maxScale / mScaleFactor;
							} else if (saveScale < minScale) {
								saveScale = minScale;
								scale = minScale / mScaleFactor;
							}

							calcPadding();

							// While the scaled image is still narrower or shorter than the view it
							// scales around the view centre; otherwise around the finger midpoint,
							// pulling translation back into [-right, 0] and [-bottom, 0] when
							// shrinking.
							if (origWidth * saveScale <= width
									|| origHeight * saveScale <= height) {
								matrix.postScale(scale, scale, width / 2,
										height / 2);
								if (scale < 1) {
									fillMatrixXY();
									if (scale < 1) {
										scaleMatrixToBounds();
									}
								}
							} else {
								PointF pointF = midPointF(multiTouchEvent);
								matrix.postScale(scale, scale, pointF.x,
										pointF.y);
								fillMatrixXY();
								if (scale < 1) {
									if (matrixX < -right) {
										matrix.postTranslate(-(matrixX + right), 0);
									} else if (matrixX > 0) {
										matrix.postTranslate(-matrixX, 0);
									}

									if (matrixY < -bottom) {
										matrix.postTranslate(0,
												-(matrixY + bottom));
									} else if (matrixY > 0) {
										matrix.postTranslate(0, -matrixY);
									}
								}
							}
							checkSiding();
						}
					}
					break;
				}

				// The matrix is reapplied on every event; returning false lets other handlers also
				// see the event.
				setImageMatrix(matrix);
				invalidate();

				return false;
			}
		});
	}

    /**
     * At the fitted scale this zooms in to maxScale, otherwise back to minScale. Example:
     * saveScale 1, maxScale 3 gives steps of 0.2; saveScale 2.5 gives steps of -0.15.
     */
    private void handleDoubleClick(){
        if (saveScale == 1f){
            mScaleStep = ((maxScale - saveScale) / SCALE_SETP_COUNT);
        } else {
            mScaleStep = ((minScale - saveScale) / SCALE_SETP_COUNT);
        }

        Log.v("asmith", "saveScale=" + saveScale + " #mScaleStep=" + mScaleStep);
        mHandler.postDelayed(mScaleAnimationTask, 10);
    }

	public void reset() {
		resetScale();
	}

	/**
	 * Scales by minScale / saveScale around the view centre, then recomputes the limits and
	 * recentres.
	 */
	public void resetScale() {
		fillMatrixXY();
		matrix.postScale(minScale / saveScale, minScale / saveScale, width / 2, height / 2);// 还原
		saveScale = minScale;
		calcPadding();
		checkAndSetTranslate(0, 0);// 避免偏移
		scaleMatrixToBounds();
		setImageMatrix(matrix);
		invalidate();
	}

	/**
	 * A pager may scroll only when no gesture is active and the image is at minimum zoom.
	 */
	public boolean pagerCanScroll(){
        return mode == NONE && saveScale == minScale;
    }

    public boolean isZooming() {
        return mode == ZOOM;
    }
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mBitmapArray != null && mBitmapArray.length > 0) {
			matrix.getValues(matrixValues);
			float matrixX = matrixValues[2];
			float matrixY = matrixValues[5];
			float scale = matrixValues[0];
			int mY = (int) matrixY;
			for (int i = 0; i < mBitmapArray.length; ++i) {
				if (mBitmapArray[i] != null) {
					final int width = mBitmapArray[i].getWidth();
					final int height = mBitmapArray[i].getHeight();
					src.left = 0;
					src.top = 0;
					src.right = width;
					src.bottom = height;

					dest.left = (int) (matrixX);
					dest.top = mY;
					dest.right = (int) (width * scale + matrixX);
					dest.bottom = (int) (mY + height * scale);
					mY = dest.bottom;
					if (dest.top > this.height || dest.bottom < 0) {
						continue;
					}

					canvas.drawBitmap(mBitmapArray[i], src, dest, null);
				}
			}
		}

		// Fling: displacement is velocity times elapsed ms, velocity decays by 0.9 per frame and
		// stops below 0.01 px/ms. invalidate drives the next frame; a jump larger than the view
		// returns without moving or scheduling another frame.
		if (allowInert) {
			long now = System.currentTimeMillis();
			float xDiff = velocityX * (now - lastSlideTime);
			float yDiff = velocityY * (now - lastSlideTime);
			lastSlideTime = now;

			if (xDiff > width || yDiff > height) {
				return;
			}

			velocityX *= FRICTION;
			velocityY *= FRICTION;

			if (Math.abs(velocityX) < 0.01 && Math.abs(velocityY) < 0.01) {
				allowInert = false;
				return;
			}

			checkAndSetTranslate(xDiff, yDiff);
			setImageMatrix(matrix);

			if (allowInert) {
				invalidate();
			}
		}
	}

	/**
	 * Clamps the delta so translation stays within [-right, 0] horizontally and [-bottom, 0]
	 * vertically. When the scaled image is narrower than the view only vertical movement remains,
	 * and when it is shorter only horizontal.
	 */
	private void checkAndSetTranslate(float dX, float dY) {
		float scaledWidth = Math.round(origWidth * saveScale);
		float scaledHeight = Math.round(origHeight * saveScale);
		fillMatrixXY();
		if (scaledWidth < width) {
			if (matrixY + dY > 0) {
				dY = -matrixY;
				dX = 0;
			} else if (matrixY + dY < -bottom) {
				dY = -(matrixY + bottom);
				dX = 0;
			} else {
				dX = 0;
			}
		} else if (scaledHeight < height) {
			if (matrixX + dX > 0) {
				dX = -matrixX;
				dY = 0;
			} else if (matrixX + dX < -right) {
				dX = -(matrixX + right);
				dY = 0;
			} else {
				dY = 0;
			}
		} else {
			if (matrixX + dX > 0) {
				dX = -matrixX;
			} else if (matrixX + dX < -right) {
				dX = -(matrixX + right);
			}

			if (matrixY + dY > 0) {
				dY = -matrixY;
			} else if (matrixY + dY < -bottom) {
				dY = -(matrixY + bottom);
			}
		}
		matrix.postTranslate(dX, dY);

		// Centres any dimension that fits: view width 1080 and scaled width 800 set x translation
		// to 140.
		if (scaledWidth <= width || scaledHeight <= height) {
			fillMatrixXY();
			float tempDX = 0;
			float tempDY = 0;

			if (scaledWidth <= width) {
				tempDX = (width - scaledWidth) / 2 - matrixX;
			}

			if (scaledHeight <= height) {
				tempDY = (height - scaledHeight) / 2 - matrixY;
			}
			matrix.postTranslate(tempDX, tempDY);
		}

		checkSiding();
	}

	/**
	 * Edge flags: left when x translation is not negative, right when the right edge is within 10
	 * px of the view's or the image fits, top within 10 px of the top, bottom within 10 px of the
	 * view bottom.
	 */
	private void checkSiding() {
		fillMatrixXY();
		float scaledWidth = Math.round(origWidth * saveScale);
		float scaledHeight = Math.round(origHeight * saveScale);
		onBottomSide = false;
		onTopSide = false;
		onRightSide = false;
		onLeftSide = false;
		if (-matrixX <= 0) {

			onLeftSide = true;
		}

		if (scaledWidth >= width && matrixX + scaledWidth - width < 10
				|| scaledWidth <= width && scaledWidth + (-matrixX) <= width) {
			onRightSide = true;
		}

		if (-matrixY < 10) {
			onTopSide = true;
		}

		if (Math.abs(-matrixY + height - scaledHeight) < 10) {
			onBottomSide = true;

		}
	}
	
	/**
	 * Example: width 1080, saveScale 2, redundantXSpace 0 gives right 1080, so a 2160 px-wide
	 * image may shift from 0 to -1080. Must follow every saveScale change.
	 */
	private void calcPadding() {
        right = width * saveScale - width - (2 * redundantXSpace * saveScale);
        bottom = height * saveScale - height - (2 * redundantYSpace * saveScale);
	}

	private void fillMatrixXY() {
		matrix.getValues(matrixBuffer);
		matrixX = matrixBuffer[Matrix.MTRANS_X];
		matrixY = matrixBuffer[Matrix.MTRANS_Y];
	}

	/**
	 * Moves translation to the middle of the pan range when it is more than half a pixel off,
	 * using matrixX/Y as last stored by fillMatrixXY.
	 */
	private void scaleMatrixToBounds() {
		if (Math.abs(matrixX + right / 2) > 0.5f)
			matrix.postTranslate(-(matrixX + right / 2), 0);
		if (Math.abs(matrixY + bottom / 2) > 0.5f)
			matrix.postTranslate(0, -(matrixY + bottom / 2));
	}

	/**
	 * Nonzero while the double-tap animation runs; the touch listener ignores input meanwhile.
	 */
	private float mScaleStep = 0;
	private Runnable mScaleAnimationTask = new Runnable() {

		@Override
		public void run() {
			// The step that crosses a limit is clamped and ends the animation, so it finishes
			// exactly on minScale or maxScale. Zoom-in pivots on the tap point, zoom-out on the
			// view centre.
			float scaltTo = saveScale + mScaleStep;
			Log.v("asmith", "scaltTo=" + scaltTo + " #mScaleStep=" + mScaleStep);
			boolean stop = false;
			if (scaltTo < minScale) {
				stop = true;
				scaltTo = minScale;
			} else if(scaltTo > maxScale) {
            	stop = true;
            	scaltTo = maxScale;
            }

            if (mScaleStep > 0) {
                matrix.postScale(scaltTo/saveScale, scaltTo/saveScale, start.x, start.y);
                saveScale = scaltTo;
            } else {
            	matrix.postScale(scaltTo/saveScale, scaltTo/saveScale, width/2, height/2);
                saveScale = scaltTo;
            }
			
			calcPadding();
            checkAndSetTranslate(0, 0);
            setImageMatrix(matrix);
            invalidate();
            
			if (!stop) {
				mHandler.postDelayed(mScaleAnimationTask, SCALE_DURATION/SCALE_SETP_COUNT);
			} else {
				mScaleStep = 0;
			}
		}
		
	};
	
	/**
	 * Created on the constructing thread; the scale animation runs there.
	 */
	private Handler mHandler = new Handler();

    @Override
    public void setImageBitmap(Bitmap bm) {
		if (bm != null) {
			bmWidth = bm.getWidth();
			bmHeight = bm.getHeight();
			Log.d("jdoe", "setImageBitmap, " + "bmWidth = " + bmWidth + ", bmHeight = " + bmHeight + ", " + this);
			if (bmWidth > maxBitmapSize) {
				bmWidth = maxBitmapSize;
				bmHeight = (int)(bm.getHeight() * ((float)maxBitmapSize / (float)bm.getWidth()) + 0.5);
				bm = BitmapUtils.scaleBitmap(bm, (int)bmWidth, (int)bmHeight);
				if (bm != null) {
					bmWidth = bm.getWidth();
					bmHeight = bm.getHeight();
				} else {
					return;
				}
			}
			mBitmap = bm;
			if (mScaleDetector == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				mScaleDetector = new ScaleGestureDetector(mContext, new ScaleListener());
			}
			// Ceiling division: height 5000 with size 1920 gives 3 strips of 1920, 1920 and 1160
			// px; the view's own bitmap is cleared so only onDraw draws them.
			int count = ((int)bmHeight + maxBitmapSize - 1) / maxBitmapSize;
			if (count > 1) {
                super.setImageBitmap((Bitmap) null);
                mBitmapArray = new Bitmap[count];
				for (int i = 0; i < count; ++i) {
					final float h = ((bmHeight - i * maxBitmapSize) > maxBitmapSize) ? maxBitmapSize : (bmHeight - i * maxBitmapSize);
					mBitmapArray[i] = Bitmap.createBitmap(bm, 0, i * maxBitmapSize, (int)bmWidth, (int)h);
				}
				// 5.1 系统上请求重新布局，使分段图片重绘
				if (Build.VERSION.RELEASE.equals("5.1")) {
                    requestLayout();
                }
			} else {
				mBitmapArray = null;
				super.setImageBitmap(mBitmap);
			}

			setScaleType(ImageView.ScaleType.MATRIX);
		} 
	}
	
	@Override
	public void requestLayout() {
		super.requestLayout();
		Log.d("jdoe", "requestLayout");
	}

	public Bitmap getImageBitmap() {
		return mBitmap;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (oldw > 0 && oldh > 0) {
			if (w != oldw || h != oldh) {
				bmpPositionInited = false;
				width = w;
				height = h;				
				setInitBmpPosition();
			}
		}
	}

    @Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Log.d("jdoe","onMeasure, " + this);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		width = MeasureSpec.getSize(widthMeasureSpec);
		height = MeasureSpec.getSize(heightMeasureSpec);
		mCurrentConfigurationChanged = getResources().getConfiguration().orientation;

		setInitBmpPosition();
	}

	/**
	 * Fits width in portrait and height when orientation is 2 (landscape); bitmaps 150 px wide or
	 * less stay 1:1. Example: view 1080×1920, bitmap 540×480 gives scale 2, image 1080×960,
	 * shifted down 480. A negative horizontal margin is treated as 0, a vertical one is not. A
	 * rebuild resets zoom to 1.
	 */
	private void setInitBmpPosition() {
        float scale;
        if (bmWidth <= 150) {
            scale = 1f;
        } else {
            float scaleX = width / bmWidth;
            float scaleY = height / bmHeight;
            scale = mCurrentConfigurationChanged == 2 ? scaleY : scaleX;
        }

        if (!bmpPositionInited || isBmpChanged()) {
            minScale = 1f;
            saveScale = 1f;
            matrix.reset();
            bmpPositionInited = true;
            matrix.setScale(scale, scale);
            redundantYSpace = height - (scale * bmHeight);
            redundantXSpace = width - (scale * bmWidth);
            redundantYSpace /= (float) 2;
            redundantXSpace /= (float) 2;
            matrix.postTranslate(redundantXSpace > 0 ? redundantXSpace : 0, redundantYSpace);
            origWidth = bmWidth * scale;
            origHeight = scale * bmHeight;
            calcPadding();

            setImageMatrix(matrix);
        }
	}
	
	/**
	 * 判断图片是否发生变化
	 */
	private boolean isBmpChanged() {
		// Records the new size, so each size change is reported only once.
		final boolean changed = bmWidth != lastBmWidth || bmHeight != lastBmHeight;
		if (changed) {
			lastBmWidth = bmWidth;
			lastBmHeight = bmHeight;
			bmpPositionInited = false;
		}
		
		return changed;
		
	}

	private double distanceBetween(PointF p1, PointF p2) {
		return Math.sqrt(Math.pow(p1.x - p2.x, 2) + Math.pow(p1.y - p2.y, 2));
	}

	/** Determine the space between the first two fingers */
	private float spacing(MultiTouchEvent multiTouchEvent) {
		// Uses pointers 0 and 1 only.
		float x = multiTouchEvent.getX(0) - multiTouchEvent.getX(1);
		float y = multiTouchEvent.getY(0) - multiTouchEvent.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Calculate the mid point of the first two fingers
	 */
	private void midPoint(PointF point, MultiTouchEvent multiTouchEvent) {
		float x = multiTouchEvent.getX(0) + multiTouchEvent.getX(1);
		float y = multiTouchEvent.getY(0) + multiTouchEvent.getY(1);
		point.set(x / 2, y / 2);
	}

	/**
	 * Returns a new point; midPoint instead fills the one passed in.
	 */
	private PointF midPointF(MultiTouchEvent multiTouchEvent) {
		float x = multiTouchEvent.getX(0) + multiTouchEvent.getX(1);
		float y = multiTouchEvent.getY(0) + multiTouchEvent.getY(1);
		return new PointF(x / 2, y / 2);

	}

	@Override
	public void setOnClickListener(OnClickListener listener) {
		mOnClickListener = listener;
	}

	@Override
	public void setOnLongClickListener(OnLongClickListener listener) {
		mOnLongClickListener = listener;
	}
	
	/**
	 * Does nothing; getCurrentView always returns null.
	 */
	public void setCurrentView(ZoomView currentView) {
	}

	public ZoomView getCurrentView() {
		return null;
	}

	@Override
	public void setIndexInParent(int index) {
		mIndexOfParent = index;
	}

	@Override
	public int getIndexInParent() {
		return mIndexOfParent;
	}

	/**
	 * Forwards to TimerHandler so listener calls run on the thread that created the handler.
	 */
	private class ClickTimerTask extends TimerTask {
		private int messageWhat = 0;

		public ClickTimerTask(int msgWhat) {
			messageWhat = msgWhat;
		}

		public void run() {
			mTimerHandler.sendEmptyMessage(messageWhat);
		}
	}

	/**
	 * Holds the view weakly so pending messages do not keep it alive. Setting isLongClick stops
	 * the following finger-up from making a click.
	 */
	static class TimerHandler extends Handler {
		private final WeakReference<TouchImageView> viewRef;

		TimerHandler(TouchImageView view) {
			viewRef = new WeakReference<TouchImageView>(view);
		}

		public void handleMessage(Message msg) {
			TouchImageView v = viewRef.get();
			if (v != null) {
				if (msg.what == MESSAGE_SINGLE_CLICK) {
					v.performClick();
					if (v.mOnClickListener != null) {
						v.mOnClickListener.onClick(v);
					}
				} else if (msg.what == MESSAGE_LONG_CLICK) {
					v.isLongClick = true;
					v.performLongClick();
					if (v.mOnLongClickListener != null) {
						v.mOnLongClickListener.onLongClick(v);
					}
				}
			}
		}

	}

    @Override
    public boolean handleMotionLeft(MotionEvent ev) {
        if (GestureGuard.isBlocked()) {
            return true;
        }

        if (!positionInited) {
            checkSiding();
            positionInited = true;
        }

        if (Math.abs((ev.getY() - start.y)/(ev.getX() - start.x)) < 1
                && onRightSide
                && mode != ZOOM && !pagerCanScroll()) {
            resetTimerTask();
            return false;
        }
        return true;
    }

    @Override
    public boolean handleMotionRight(MotionEvent ev) {
        if (GestureGuard.isBlocked()) {
            return true;
        }

        if (!positionInited) {
            checkSiding();
            positionInited = true;
        }

        if (Math.abs((ev.getY() - start.y)/(ev.getX() - start.x)) < 1
                && onLeftSide
                && mode != ZOOM && !pagerCanScroll()) {
            resetTimerTask();
            return false;
        }

        return true;
    }

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		releaseVelocityTracker();
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
	
	private void acquireVelocityTracker(final MotionEvent event) {
		if (null == mVelocity) {
			mVelocity = VelocityTracker.obtain();
		}
		mVelocity.addMovement(event);
	}

	private void releaseVelocityTracker() {
		if (null != mVelocity) {
			mVelocity.clear();
			mVelocity.recycle();
			mVelocity = null;
		}
	}
	
	/**
	 * Public edge flags, rewritten by checkSiding.
	 */
	public boolean onLeftSide = false;
	public boolean onTopSide = false;
	public boolean onRightSide = false;
	public boolean onBottomSide = false;

	/**
	 * onScaleBegin enters ZOOM; the next finger-up sets NONE again.
	 */
	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			mode = ZOOM;
			return true;
		}

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			if (GestureGuard.isBlocked()) {
				return true;
			}

			// Same clamping as the manual pinch: 2.9 times 1.1 becomes 3, with factor 3 / 2.9.
			float mScaleFactor = detector.getScaleFactor();
			float origScale = saveScale;
			saveScale *= mScaleFactor;
			// 判断范围是否超出最大最小值
			if (saveScale > maxScale) {
				saveScale = maxScale;
				mScaleFactor = maxScale / origScale;
			} else if (saveScale < minScale) {
				saveScale = minScale;
				mScaleFactor = minScale / origScale;
			}

			right = width * saveScale - width
					- (2 * redundantXSpace * saveScale);
			bottom = height * saveScale - height
					- (2 * redundantYSpace * saveScale);
			if (origWidth * saveScale <= width
					|| origHeight * saveScale <= height) {
				matrix.postScale(mScaleFactor, mScaleFactor, width / 2,
						height / 2);
				if (mScaleFactor < 1) {
					matrix.getValues(matrixBuffer);
					float x = matrixBuffer[Matrix.MTRANS_X];
					float y = matrixBuffer[Matrix.MTRANS_Y];
					if (mScaleFactor < 1) {
						// When shrinking and the image is narrower than the view only vertical
						// translation is clamped, otherwise only horizontal; checkAndSetTranslate
						// then recentres and clamps both.
						if (Math.round(origWidth * saveScale) < width) {
							if (y < -bottom)
								matrix.postTranslate(0, -(y + bottom));
							else if (y > 0)
								matrix.postTranslate(0, -y);
						} else {
							if (x < -right)
								matrix.postTranslate(-(x + right), 0);
							else if (x > 0)
								matrix.postTranslate(-x, 0);
						}
					}
				}
			} else {
				matrix.postScale(mScaleFactor, mScaleFactor,
						detector.getFocusX(), detector.getFocusY());
				matrix.getValues(matrixBuffer);
				float x = matrixBuffer[Matrix.MTRANS_X];
				float y = matrixBuffer[Matrix.MTRANS_Y];
				if (mScaleFactor < 1) {

					if (x < -right)
						matrix.postTranslate(-(x + right), 0);
					else if (x > 0)
						matrix.postTranslate(-x, 0);

					if (y < -bottom)
						matrix.postTranslate(0, -(y + bottom));
					else if (y > 0)
						matrix.postTranslate(0, -y);
				}
			}

			checkAndSetTranslate(0f, 0f);

			checkSiding();

			return true;
		}// end of on scale

	}// end of class ScaleListener

}
