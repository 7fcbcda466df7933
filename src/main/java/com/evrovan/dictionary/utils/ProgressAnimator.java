/*
 * Wraps one ValueAnimator from 0 to 1 and passes its frames, start and end to a single listener
 * that can be set or replaced at any time. ValueAnimator also calls onAnimationEnd after a cancel,
 * so a cancelled flag tells a natural end from a cancel; start clears the flag and cancel sets it.
 */
package com.evrovan.dictionary.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;

/**
 * A 0 to 1 animation reporting the interpolated fraction; onEnd comes only when it runs to its
 * end, not after cancel.
 */
public class ProgressAnimator {

    public interface ProgressAnimatorListener {
        void onUpdate(float fraction);

        void onStart();

        void onEnd();
    }

    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private ProgressAnimatorListener listener;
    private boolean cancelled;

    public ProgressAnimator() {
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (listener != null) {
                    // The value is a Float because the animator is built with ofFloat.
                    listener.onUpdate((Float) animation.getAnimatedValue());
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null && !cancelled) {
                    listener.onEnd();
                }
            }
        });
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        animator.setInterpolator(interpolator);
    }

    public void setDuration(long duration) {
        animator.setDuration(duration);
    }

    public void setListener(ProgressAnimatorListener listener) {
        this.listener = listener;
    }

    public void start() {
        // Cleared so that a run started after a cancel reports its end again.
        cancelled = false;
        animator.start();
    }

    public void cancel() {
        // Set before animator.cancel, which calls onAnimationEnd during the call; in the other
        // order onEnd would be reported.
        cancelled = true;
        animator.cancel();
    }
}
