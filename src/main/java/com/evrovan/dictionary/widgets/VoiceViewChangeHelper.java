/*
 * Controls a voice-input panel inside a given root view. It switches the panel between listening,
 * stopped, network-error and loading states, and keeps the tip text in the chosen language.
 * attachVoiceView must run first, because it looks up every child view and wires clicks that all
 * other methods rely on. Clicks on close, done, start-listening and switch go to one
 * ActionListener. Volume readings go straight to the embedded VoiceView.
 */
package com.evrovan.dictionary.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.dictionary.R;

public class VoiceViewChangeHelper implements View.OnClickListener{
    private VoiceView mVoiceView;
    private ImageView mSwitchView;
    private View mCloseView;

    private View mAudioListeningLayout;
    private View mDoneView;

    private View mStartListeningView;
    private View mErrorNetView;
    private TextView mTipView;

    private View mLoadingView;
    private View mRootView;

    private ActionListener mChangeListener;

    /**
     * Chooses between the English and Chinese tip strings. It starts as Chinese and is changed
     * only by switchEn and switchZh.
     */
    private boolean isEn = false;


    public VoiceViewChangeHelper() {

    }

    public void attachVoiceView(View parent) {
        mRootView = parent;
        mVoiceView = (VoiceView) mRootView.findViewById(R.id.layout_aduio_volume);
        mCloseView = mRootView.findViewById(R.id.layout_aduio_close);

        mSwitchView = (ImageView) mRootView.findViewById(R.id.layout_aduio_switch);
        mSwitchView.setOnClickListener(this);
        mAudioListeningLayout = mRootView.findViewById(R.id.layout_aduio_listening);
        mDoneView = mRootView.findViewById(R.id.layout_audio_done);
        mStartListeningView = mRootView.findViewById(R.id.layout_audio_startListen);
        mErrorNetView = mRootView.findViewById(R.id.layout_audio_net_error);

        mTipView = (TextView) mRootView.findViewById(R.id.layout_audio_tip);
        mCloseView.setOnClickListener(this);
        mDoneView.setOnClickListener(this);
        mStartListeningView.setOnClickListener(this);

        mLoadingView = mRootView.findViewById(R.id.layout_audio_loading);
        // The loading overlay gets this listener but no branch in onClick, so taps on it are
        // handled without calling the listener.
        mLoadingView.setOnClickListener(this);
    }

    public void setChangeListener(ActionListener listener) {
        mChangeListener = listener;
    }

    public interface ActionListener{
        void onDone();
        void onClose();
        void onStartListening();
        void onSwitch();
    }

    public void showErrorView() {
        mErrorNetView.setVisibility(View.VISIBLE);
        // The error text replaces the tip, and the meter area is hidden. The start-listening view
        // keeps its visibility.
        mTipView.setText(R.string.error_net);
        mAudioListeningLayout.setVisibility(View.GONE);
    }

    public void hideErrorView() {
        if(isEn) {
            mTipView.setText(R.string.speak_english_ch);
        } else {
            mTipView.setText(R.string.speak_chinese);
        }
        mErrorNetView.setVisibility(View.GONE);
        // This shows the meter area and hides the start button. It sets the language tip again, so
        // the tip set just above is overwritten with the same text.
        showListeningView();
    }

    public void showLoading() {
        mLoadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        mLoadingView.setVisibility(View.GONE);
    }

    public void stopListeningView() {
        mAudioListeningLayout.setVisibility(View.GONE);
        mStartListeningView.setVisibility(View.VISIBLE);
        showStopText();
    }

    public void showListeningView() {
        mAudioListeningLayout.setVisibility(View.VISIBLE);
        mStartListeningView.setVisibility(View.GONE);

        showListeningText();
    }

    private void showStopText() {
        if (isEn) {
            mTipView.setText(R.string.click_say_en);
        } else {
            mTipView.setText(R.string.click_say_zh);
        }
    }

    private void showListeningText() {
        if (isEn) {
            mTipView.setText(R.string.speak_english_ch);
        } else {
            mTipView.setText(R.string.speak_chinese);
        }
    }

    public void switchEn() {
        isEn = true;
        // The tip text follows the visible state: the stopped prompt while the start button shows,
        // otherwise the speak prompt. Calling this while the error view is up replaces the error
        // text.
        if(mStartListeningView.getVisibility() == View.VISIBLE) {
            showStopText();
        } else {
            showListeningText();
        }
        mSwitchView.setImageResource(R.drawable.voice_en_ic);
    }

    public void switchZh() {
        isEn = false;
        if(mStartListeningView.getVisibility() == View.VISIBLE) {
            showStopText();
        } else {
            showListeningText();
        }
        mSwitchView.setImageResource(R.drawable.voice_ch_ic);
    }



    /**
     * VoiceView posts the update to the main thread, so this can be called from an audio thread.
     */
    public void updateVolume(double v) {
        mVoiceView.updateAmplitude(v);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // The listener may be unset. Each branch checks for null and then drops the click.
        if(R.id.layout_audio_done == id) {
            if(null != mChangeListener) {
                mChangeListener.onDone();
            }
        } else if (R.id.layout_aduio_close == id) {
            if(null != mChangeListener) {
                mChangeListener.onClose();
            }
        } else if (R.id.layout_audio_startListen == id) {
            if(null != mChangeListener) {
                mChangeListener.onStartListening();
            }
        } else if (R.id.layout_aduio_switch == id) {
            if(null != mChangeListener) {
                mChangeListener.onSwitch();
            }
        }
    }
}
