/*
 * Switches this layout between two fixed heights inside a LinearLayout parent. The expanded height
 * comes from the ChangeSizeLayout styleable. The normal height is the first measured height, saved
 * through PreferenceHelper so later layouts and later instances reuse it. changeSize writes one
 * height or the other into the layout params and records which one is active in mIsChange.
 */
package com.evrovan.dictionary.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evrovan.dictionary.R;
import com.evrovan.dictionary.base.PreferenceHelper;

public class ChangeSizeLayout extends RelativeLayout {
    private int mExpandHeight = 0;
    private int mNormalHeight = 0;

    public ChangeSizeLayout(Context context) {
        super(context);
        init(context, null);
    }

    public ChangeSizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ChangeSizeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ChangeSizeLayout);
        // Index 0 of the styleable array; when the attribute is absent this stays 0, so expanding
        // would set the height to 0.
        mExpandHeight = a.getDimensionPixelSize(0, 0);
        a.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // A stored 0 means no height has been saved yet, so this layout's own measured height is
        // saved. Once a non-zero value is stored, every later layout takes the saved height
        // instead of its own measurement.
        if (PreferenceHelper.getInstance().getInt("IS_FIRST_LAYOUT", 0) == 0) {
            PreferenceHelper.getInstance().putInt("IS_FIRST_LAYOUT", getMeasuredHeight());
            mNormalHeight = getMeasuredHeight();
        } else {
            mNormalHeight = PreferenceHelper.getInstance().getInt("IS_FIRST_LAYOUT", 0);
        }
    }

    private boolean mIsChange = false;

    public boolean isChange() {
        return mIsChange;
    }

    public void changeSize(boolean isChange) {
        mIsChange = isChange;
        // The cast requires the parent to be a LinearLayout; any other parent throws
        // ClassCastException here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
        if (isChange) {
            layoutParams.height = mExpandHeight;
            // Weight 0 makes the fixed pixel height apply instead of a share of leftover space;
            // the other branch leaves the weight as it is.
            layoutParams.weight = 0;
            setLayoutParams(layoutParams);
        } else {
            // mNormalHeight is 0 until onLayout has run, so calling this with false before the
            // first layout sets the height to 0.
            layoutParams.height = mNormalHeight;
            setLayoutParams(layoutParams);
        }
    }


}
