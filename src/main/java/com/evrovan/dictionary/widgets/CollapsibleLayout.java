/*
 * A ViewGroup with a header row (title and arrow) inflated from collapsible_child_layout and a
 * content view below it. The content folds to height 0 and opens back to its first measured
 * height, animated by ValueAnimator. Tapping the title or arrow notifies the ExpandListener, flips
 * mIsExpand, animates and rotates the arrow; changeContentVisible does the same without notifying.
 * mCustomViewHeight is captured once in onMeasure, and mCurrentCustomViewHeight follows every
 * animation frame. A reversed animation therefore starts from where the other stopped, with its
 * duration scaled to the distance left. A collapsed starting state is applied on the first layout.
 */
package com.evrovan.dictionary.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.evrovan.dictionary.R;
import com.evrovan.dictionary.utils.DisplayUtils;

public class CollapsibleLayout extends ViewGroup implements View.OnClickListener {


    //标记当前内容是否展开
    private boolean mIsExpand = true;

    //点击展开收缩的TextView
    private TextView mTitleView;
    private ImageView mArrowView;
    private View mFirstLineView;

    //折叠/展开的内容部分
    private View mCustomView;
    /**
     * Set on the first layout in which the content is visible, so the initial collapse runs only
     * once.
     */
    private boolean isInit;

    //折叠/展开的那个View默认的高度
    private int mCustomViewHeight = 0;
    /**
     * Written by every animation frame through setViewHeight; it is the start value for both
     * animators and the numerator in calculateDuration.
     */
    private int mCurrentCustomViewHeight = 0;

    private static final int DEFAULT_DURATION = 200;

    private ValueAnimator mCloseAnimator;
    private ValueAnimator mOpenAnimator;

    private ExpandListener mListener;
    /**
     * Read once at construction; index 1 is used as the window height in isTouchScreenBottom.
     */
    private int[] windowDimension;

    /**
     * onExpandChanged gets the state about to be set, and onExpanding gets the result of
     * isTouchScreenBottom for the tapped view.
     */
    public interface ExpandListener {

        void onExpandChanged(View view, boolean isExpand);

        void onExpanding(View view, boolean nohappened);

        void onCollapsing(View view);
    }

    /**
     * Empty implementation, so callers override only the callbacks they need.
     */
    public static class SimpleExpandListener implements ExpandListener {

        @Override
        public void onExpandChanged(View view, boolean isExpand) {

        }

        @Override
        public void onExpanding(View view, boolean nohappened) {

        }

        @Override
        public void onCollapsing(View view) {

        }
    }

    public CollapsibleLayout(Context context) {
        this(context, null);
    }

    public CollapsibleLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollapsibleLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        windowDimension = DisplayUtils.getWindowDimension();
        // onMeasure falls back to child index 1 as the content, so the inflated header is expected
        // to take index 0.
        LayoutInflater.from(getContext()).inflate(R.layout.collapsible_child_layout, this, true);
        mTitleView = ((TextView) findViewById(R.id.collapsible_title));
        mArrowView = ((ImageView) findViewById(R.id.collapsible_arrow));
        mFirstLineView = findViewById(R.id.first_line_container);

        mTitleView.setOnClickListener(this);
        mArrowView.setOnClickListener(this);
    }

    //设置一个监听器
    public void setListener(ExpandListener listener) {
        mListener = listener;
    }

    /**
     * Sets the state without animating. A collapsed start takes effect through the zero-duration
     * close in the first onLayout.
     */
    public void setCustomView(View view, boolean isExpand) {
        mCustomView = view;
        addView(view, new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mIsExpand = isExpand;
        changeTheArrow();
    }

    //切换内容的展开状态
    public void changeContentVisible(boolean isExpand) {
        // Acts only on a real change, animates with duration 0 so the height jumps at once, and
        // does not call the listener.
        if (mIsExpand != isExpand) {
            mIsExpand = isExpand;
            if (mIsExpand) {
                startOpenAnimator(0);
            } else {
                startCloseAnimator(0);
            }
            changeTheArrow();
        }
    }


    private void changeTheArrow() {
        if (mIsExpand) {
            // The arrow turns 180 degrees when open and 0 when folded.
            mArrowView.setRotation(180);
            return;
        }
        mArrowView.setRotation(0);
    }

    @Override
    public void onClick(View v) {
        // Computed before any state change, from the tapped view's current position.
        boolean nohappened = isTouchScreenBottom(v);

        if (mListener != null) {
            // The listener receives the new state (!mIsExpand) before the flag flips; onCollapsing
            // fires when currently open, otherwise onExpanding.
            mListener.onExpandChanged(this, !mIsExpand);
            if (mIsExpand) {
                mListener.onCollapsing(this);
            } else {
                mListener.onExpanding(this, nohappened);
            }
        }


        //点击TextView或者箭头
        if (v == mArrowView || v == mTitleView) {
            if (mIsExpand) {
                mIsExpand = false;
                // Close time is proportional to the current height: fully open gives 200ms, half
                // open gives 100ms.
                startCloseAnimator(calculateDuration());
            } else {
                // The open duration is the remainder of 200ms: from a half-open height of 150 of
                // 300, calculateDuration is 100 and opening takes 100ms.
                mIsExpand = true;
                //完整展开的总时长保持为200ms
                startOpenAnimator(DEFAULT_DURATION - calculateDuration());
            }

            changeTheArrow();
        }
    }

    /**
     * True when the tapped view's window y plus this layout's measured height is within 5px of the
     * window height. For example, with a window of 1920, top 1800 and height 118, the difference
     * is 2, so it returns true.
     */
    private boolean isTouchScreenBottom(View v) {
        int top;
        int[] location = new int[2];
        v.getLocationInWindow(location);
        top = location[1];


        //计算与窗口底部的差值
        int absHeight = windowDimension[1] - top - getMeasuredHeight();

        //如果不超过5个像素
        if (Math.abs(absHeight) <= 5) {
            return true;
        }
        return false;
    }

    private int calculateDuration() {
        // Current height divided by full height, times 200. Before the first measure both are 0,
        // and 0f/0f is NaN, which the int cast turns into 0.
        return (int) (((float) mCurrentCustomViewHeight / (float) mCustomViewHeight) * DEFAULT_DURATION);
    }


    public void setTitleText(CharSequence text) {
        mTitleView.setText(text);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Children are measured with this layout's own specs, without subtracting margins.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        if (mCustomView == null) {
            //取第二个子View
            mCustomView = getChildAt(1);
            if (mCustomView == null)
                throw new IllegalStateException("please add a custom view!");
        }
        // Only the first non-zero measured height becomes the full open height; later content
        // changes do not update it.
        if (mCustomViewHeight == 0) {
            mCustomViewHeight = mCustomView.getMeasuredHeight();
            mCurrentCustomViewHeight = mCustomViewHeight;
        }
        // The height comes only from getTotalHeight; heightMeasureSpec does not limit it.
        int height = getTotalHeight();
        setMeasuredDimension(width, height);
    }

    private int getTotalHeight() {
        int height = 0;
        MarginLayoutParams firstLineParam = (MarginLayoutParams) mFirstLineView.getLayoutParams();
        // Content that is GONE adds nothing, whatever mIsExpand says.
        if (mCustomView == null || mCustomView.getVisibility() == GONE) {
            //当内容为空时，不根据折叠标志位mIsExpand去展开折叠区域。
            height = firstLineParam.topMargin + firstLineParam.bottomMargin + mFirstLineView.getMeasuredHeight();
        } else {
            //当内容不为空时
            MarginLayoutParams customViewParam = (MarginLayoutParams) mCustomView.getLayoutParams();
            // The content's measured height follows the animated params.height, because
            // setViewHeight requests a layout on each frame.
            height = firstLineParam.topMargin + firstLineParam.bottomMargin + mFirstLineView.getMeasuredHeight()
                    + mCustomView.getMeasuredHeight() + customViewParam.bottomMargin + customViewParam.topMargin;
        }
        return height;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The header is placed at the top-left at its measured size.
        mFirstLineView.layout(0, 0, mFirstLineView.getMeasuredWidth(), mFirstLineView.getMeasuredHeight());
        if (mCustomView != null && mCustomView.getVisibility() == View.VISIBLE) {
            int childTop = mFirstLineView.getMeasuredHeight();

            MarginLayoutParams params = (MarginLayoutParams) mCustomView.getLayoutParams();
            // The content sits right below the header, inset by its left, right and top margins,
            // and spans the width minus the right margin.
            mCustomView.layout(params.leftMargin, childTop + params.topMargin,
                    getMeasuredWidth() - params.rightMargin, childTop + mCustomView.getMeasuredHeight());
            // On the first layout with visible content, a content view that starts collapsed is
            // closed with duration 0, so no animation is seen.
            if (!isInit) {
                isInit = true;
                if (!mIsExpand) {
                    startCloseAnimator(0);
                }
            }
        }

    }

    private void startOpenAnimator(int duration) {
        // Cancelling the close animator first stops both animators from writing the content height
        // at once.
        if (mCloseAnimator != null && mCloseAnimator.isRunning()) {
            mCloseAnimator.cancel();
        }
        // Runs from the current height (0 or partway) up to the captured full height.
        mOpenAnimator = ValueAnimator.ofInt(new int[]{mCurrentCustomViewHeight, mCustomViewHeight});
        mOpenAnimator.setDuration(duration);
        mOpenAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                setViewHeight(mCustomView, (Integer) valueAnimator.getAnimatedValue());
            }
        });
        mOpenAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // A final layout pass remeasures this layout with the content's end height.
                requestLayout();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        mOpenAnimator.start();
    }

    private void startCloseAnimator(int duration) {
        if (mOpenAnimator != null && mOpenAnimator.isRunning()) {
            mOpenAnimator.cancel();
        }
        // Runs from the current height down to 0; the matching open animator is cancelled first
        // for the same reason.
        mCloseAnimator = ValueAnimator.ofInt(new int[]{mCurrentCustomViewHeight, 0});
        mCloseAnimator.setDuration(duration);
        mCloseAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Remeasures this layout once the content has reached 0.
                requestLayout();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        mCloseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                setViewHeight(mCustomView, (Integer) valueAnimator.getAnimatedValue());
            }
        });
        mCloseAnimator.start();
    }

    /**
     * Stores the height in both the content params and mCurrentCustomViewHeight, so later
     * animations and durations start from the value on screen.
     */
    private void setViewHeight(View view, int height) {
        MarginLayoutParams params = (MarginLayoutParams) view.getLayoutParams();
        params.height = height;
        mCurrentCustomViewHeight = height;
        view.requestLayout();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // XML children get MarginLayoutParams, which getTotalHeight and onLayout cast their params
        // to.
        return new MarginLayoutParams(getContext(), attrs);
    }


}
