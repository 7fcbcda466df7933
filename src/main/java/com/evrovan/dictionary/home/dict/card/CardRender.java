/*
 * Base for card renders. It holds state shared by every holder a render instance binds: an
 * animating flag that gates card flips, and a voice indicator (loadingBar, hornImage) aimed at
 * whichever sound button was tapped last. Subclasses set those views and voicePlayer, then call
 * showLoading, startPlaying and stopVoice as playback moves from buffering to sound to end. The
 * fade helpers run 150 ms linear alpha tweens, and the two-step helpers chain a fade-out into a
 * fade-in of another view.
 */
package com.evrovan.dictionary.home.dict.card;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.evrovan.dictionary.AudioPlayer;
import com.evrovan.dictionary.DictService;
import com.evrovan.dictionary.MainApplication;
import com.evrovan.dictionary.R;
import com.evrovan.dictionary.base.adapter.TypeRender;
import com.evrovan.dictionary.home.dict.DictReporter;

public abstract class CardRender<T extends RecyclerView.ViewHolder> implements TypeRender<CardAdapter, T> {
    /**
     * Set true when a fade starts and cleared only when the final fade-in ends. Subclasses ignore
     * flip taps while it is true, so a card cannot be flipped mid-animation.
     */
    protected boolean animating;
    protected AudioPlayer.PlayerListener playListener;
    /**
     * Loaded once per render from application resources. This is the animated horn shown while
     * audio plays; hornDrawable is the still icon restored when playback stops.
     */
    protected AnimationDrawable playingAnimation =
            (AnimationDrawable) MainApplication.getInstance().getResources().getDrawable(R.drawable.voice_play_green);
    protected Drawable hornDrawable =
            MainApplication.getInstance().getResources().getDrawable(R.drawable.translation_horn);
    /**
     * Null until a subclass aims them at a sound button's progress bar and horn. stopVoice checks
     * loadingBar, and showLoading and startPlaying check hornImage, but each of them then uses
     * both views.
     */
    protected ProgressBar loadingBar;
    protected ImageView hornImage;
    protected DictService.DictBinder voicePlayer;
    protected DictReporter dictListener;

    public CardRender(DictReporter dictListener) {
        this.dictListener = dictListener;
    }

    /**
     * Same body as showWithFade. The view becomes VISIBLE at animation start, so a GONE view
     * appears already at alpha 0 and fades to full.
     */
    protected void fadeIn(final View view) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        objectAnimator.setDuration(150);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
            }
        });
        animating = true;
        objectAnimator.start();
    }

    protected void showWithFade(final View view) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        objectAnimator.setDuration(150);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
            }
        });
        animating = true;
        objectAnimator.start();
    }

    /**
     * hideView fades from 1 to 0, then is set GONE while showView fades in. animating stays true
     * across both halves because only the fade-in's end clears it, so a flip lasts about 300 ms.
     */
    protected void fadeOutThenShow(final View hideView, final View showView) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(hideView, "alpha", 1f, 0f);
        objectAnimator.setDuration(150);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                hideView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                hideView.setVisibility(View.GONE);
                showWithFade(showView);
            }
        });
        animating = true;
        objectAnimator.start();
    }

    /**
     * The parameter order is swapped: the second argument is faded out and hidden, then the first
     * is faded in.
     */
    protected void fadeOutThenShowReverse(final View showView, final View hideView) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(hideView, "alpha", 1f, 0f);
        objectAnimator.setDuration(150);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                hideView.setVisibility(View.GONE);
                fadeIn(showView);
            }
        });
        animating = true;
        objectAnimator.start();
    }

    /**
     * Restores the last-used sound button to its still horn before stopping the player. Calling it
     * before loadingBar and hornImage are reassigned resets the previously active button.
     */
    protected void stopVoice() {
        if (null != loadingBar) {
            if (playingAnimation.isRunning()) {
                playingAnimation.stop();
            }
            loadingBar.setVisibility(View.GONE);
            hornImage.setVisibility(View.VISIBLE);
            hornImage.setImageDrawable(hornDrawable);
        }
        if (null != voicePlayer) {
            voicePlayer.stopAudio();
        }
    }

    protected void showLoading() {
        if (null != hornImage) {
            hornImage.setVisibility(View.GONE);
            loadingBar.setVisibility(View.VISIBLE);
        }
    }

    protected void startPlaying() {
        if (null != hornImage) {
            hornImage.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
            hornImage.setImageDrawable(playingAnimation);
            playingAnimation.start();
        }
    }
}
