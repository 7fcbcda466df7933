/*
 * Two-option selector whose first two children are TextViews at index 0 and index 1. Selecting an
 * option slides the whole layout horizontally so the chosen label's center lands where the first
 * label's center was, and the labels are recolored when the slide ends. onFinishInflate captures
 * the children, each bounds change rebuilds the two 200 ms slide animators, and setSelect checks
 * the request, notifies the callback and starts the matching animator.
 */
package com.evrovan.dictionary.camera.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.dictionary.R;

public class ScrollSelectLayout extends RelativeLayout {

    private final static int TYPE_PHOTO = 0;
    private final static int TYPE_MENU = 1;

    /**
     * Filled in onFinishInflate by child position, so the first two children must be TextViews or
     * the casts fail.
     */
    private TextView childViews[] = new TextView[2];
    private int mSelectedColor;
    private int mUnSelectColor;

    /**
     * Starts at 0; both getIndex and getSelectViewIndex return it.
     */
    private int mSelectedViewIndex;

    /**
     * Built in onLayout; setSelect starts them, so it needs a completed layout first.
     */
    private ObjectAnimator animators[] = new ObjectAnimator[2];

    private AnimatorListenerAdapter mAnimatorListener;
    private OnClickListener mOnClickListener;
    private boolean mSelectable = true;
    private SelectChangeCallback mSelectChangeCallback;

    public interface SelectChangeCallback {

        void onSelectChange(int from, int to);
    }

    public int getIndex() {
        return mSelectedViewIndex;
    }

    public ScrollSelectLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public ScrollSelectLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScrollSelectLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mSelectedColor = getResources().getColor(R.color.color_009442);
        mUnSelectColor = getResources().getColor(R.color.text_333333);
        mAnimatorListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Colors change only when a slide ends, so during the 200 ms both labels keep
                // their previous colors.
                if (mSelectedViewIndex == TYPE_PHOTO) {
                    childViews[TYPE_PHOTO].setTextColor(mSelectedColor);
                    childViews[TYPE_MENU].setTextColor(mUnSelectColor);
                } else {
                    childViews[TYPE_PHOTO].setTextColor(mUnSelectColor);
                    childViews[TYPE_MENU].setTextColor(mSelectedColor);
                }
            }
        };
        mOnClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        childViews[TYPE_PHOTO] = (TextView) getChildAt(TYPE_PHOTO);
        childViews[TYPE_MENU] = (TextView) getChildAt(TYPE_MENU);
        childViews[TYPE_PHOTO].setOnClickListener(mOnClickListener);
        childViews[TYPE_MENU].setOnClickListener(mOnClickListener);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            // Centers of the two labels in this layout's coordinates, whose distance is how far
            // the layout must move. Example: label centers at 100 and 260 give delta 160, so
            // selecting index 1 translates the layout to -160 and that label's center ends at 100
            // in the parent.
            int translationXBase = (int) (childViews[0].getX() + childViews[0].getWidth() / 2);
            int translationXSelected = (int) (childViews[1].getX() + childViews[1].getWidth() / 2);
            int delta = translationXSelected - translationXBase;
            // With a single target value, the animator starts from the current translationX, so
            // each slide begins wherever the layout is, even mid-slide.
            animators[0] = ObjectAnimator.ofFloat(this, "translationX", 0);
            animators[0].setDuration(200);
            animators[0].addListener(mAnimatorListener);

            animators[1] = ObjectAnimator.ofFloat(this, "translationX", -delta);
            animators[1].setDuration(200);
            animators[1].addListener(mAnimatorListener);
        }
    }

    public void setSelect(int index) {
        // Ignored while disabled, out of range or already selected; the callback sees the old and
        // new index before mSelectedViewIndex changes.
        if (mSelectable && index >= 0 && index < childViews.length && mSelectedViewIndex != index) {
            if (mSelectChangeCallback != null) {
                mSelectChangeCallback.onSelectChange(mSelectedViewIndex, index);
            }
            mSelectedViewIndex = index;
            switch (mSelectedViewIndex) {
                case TYPE_PHOTO:
                    animators[0].start();
                    break;
                case TYPE_MENU:
                    animators[1].start();
                    break;
            }
        }
    }

    /**
     * Disabling only blocks setSelect; it does not stop a slide that is already running.
     */
    public void setSelectable(boolean selectable) {
        mSelectable = selectable;
    }

    public boolean isSelectable() {
        return mSelectable;
    }

    public int getSelectViewIndex() {
        return mSelectedViewIndex;
    }

    public void setSelectChangeCallback(SelectChangeCallback callback) {
        mSelectChangeCallback = callback;
    }
}
