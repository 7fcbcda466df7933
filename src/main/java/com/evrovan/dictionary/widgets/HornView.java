/*
 * An image view that plays its background as a frame animation. startPlay caches the background as
 * an AnimationDrawable on the first call and starts it. stopPlay stops it and shows frame 0 again.
 */
package com.evrovan.dictionary.widgets;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class HornView extends AppCompatImageView {
    AnimationDrawable mAnimationDrawable;

    public HornView(Context context) {
        super(context);
    }

    public HornView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startPlay() {
        // Cached only on the first call; later calls restart that same drawable object even if the
        // background was replaced.
        if (mAnimationDrawable == null) {
            mAnimationDrawable = (AnimationDrawable) getBackground();
        }
        mAnimationDrawable.start();
    }

    public void stopPlay() {
        if (mAnimationDrawable != null) {
            mAnimationDrawable.stop();
            // Returns to the first frame so the stopped icon shows its resting image.
            mAnimationDrawable.selectDrawable(0);
        }
    }
}
