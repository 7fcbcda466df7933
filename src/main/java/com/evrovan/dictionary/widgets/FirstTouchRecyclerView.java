/*
 * A RecyclerView that calls FirstTouchListener once, on the first touch event ever seen. The flag
 * is persisted under "FIRST_TOUCH_WARD" through PreferenceHelper, so later instances and later
 * launches do not fire it again. isAlreadyTouch exposes the flag.
 */
package com.evrovan.dictionary.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.evrovan.dictionary.base.PreferenceHelper;

public class FirstTouchRecyclerView extends RecyclerView {

    private boolean mAlreadyTouch;

    public interface FirstTouchListener {
        void onFirstTouch();
    }

    /**
     * A listener set after the first touch never gets the callback.
     */
    public FirstTouchListener mFirstTouchListener;

    public FirstTouchRecyclerView(Context context) {
        super(context);
        initValue();
    }

    public FirstTouchRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initValue();
    }

    public void setFirstTouchListener(FirstTouchListener mFirstTouchListener) {
        this.mFirstTouchListener = mFirstTouchListener;
    }

    private void initValue() {
        // Read once at construction; true means the first touch was already recorded.
        mAlreadyTouch = PreferenceHelper.getInstance().getBoolean("FIRST_TOUCH_WARD", false);
    }

    public boolean isAlreadyTouch() {
        return mAlreadyTouch;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any event kind triggers it. The flag is set and saved before the callback, and the event
        // still goes on to super.
        if (!mAlreadyTouch) {
            mAlreadyTouch = true;
            PreferenceHelper.getInstance().putBoolean("FIRST_TOUCH_WARD", mAlreadyTouch);
            if (mFirstTouchListener != null) {
                mFirstTouchListener.onFirstTouch();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

}
