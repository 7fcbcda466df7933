/*
 * Presenter for the copied-text popup: it requests a general translation and reports it to the
 * view, drives text-to-speech through the shared SpeechHelper and forwards lifecycle, copy and
 * detail events to a CrossingActions instance. Speech callbacks start and stop the view's speaker
 * animation. On a failed translation the view receives an empty WordDetail instead of null.
 */
package com.evrovan.dictionary.crossing;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.iflytek.cloud.SpeechError;
import com.evrovan.dictionary.bean.WordDetail;
import com.evrovan.dictionary.callback.ResponseListener;
import com.evrovan.dictionary.callback.SogouApi;
import com.evrovan.talking.SpeechHelper;

/**
 * 复制文本翻译弹窗的 Presenter
 */

public class CrossingPresenter implements CrossingContract.CrossingPresenterContract {

    private CrossingContract.CrossingView view = null;
    private CrossingContract.CrossingPresenterActions actions = null;
    private static final String TAG = CrossingPresenter.class.getSimpleName();

    public CrossingPresenter(CrossingContract.CrossingView view) {
        this.view = view;
        this.actions = new CrossingActions();
    }

    @Override
    public void prepare() {
      // Forwards the start event to the actions object; the activity calls this only when a
      // network connection is present.
      actions.onStart();
    }

    @Override
    public void release() {
    }

    @Override
    public String getRequestTag() {
        return TAG;
    }
    
    /**
     * Source language "auto"; TAG is passed as the request tag. A result with an empty example and
     * any error both become an empty WordDetail, so the view falls back to its error text.
     */
    public void translate(String key) {
        SogouApi.translateGeneral("auto", key, 
                new ResponseListener<WordDetail>() {
                    @Override
                    public void onSuccess(@NonNull WordDetail bean) {
                        if (!TextUtils.isEmpty(bean.getExample())) {
                            view.showTranslateText(bean);
                        } else {
                            view.showTranslateText(new WordDetail());
                        }
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        view.showTranslateText(new WordDetail());
                    }
                }, TAG);
    }
    

    /**
     * 语音播报监听
     */
    private SpeechHelper.SpeakListener speechListener = new SpeechHelper.SpeakListener() {
        @Override
        public void onSpeakBegin() {
            // The animation starts when audio actually begins, not when speak is called; the
            // activity shows a loading state until then.
            view.showVoiceAnim();
            actions.onStop();
        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos, String info) {

        }

        @Override
        public void onSpeakPaused() {

        }

        @Override
        public void onSpeakResumed() {

        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {

        }

        @Override
        public void onCompleted(SpeechError speechError) {
            // Stops the animation whatever speechError holds.
            view.stopVoiceAnim();
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {

        }
    };

    /**
     * 停止声音播放
     */
    public void stopSpeech() {
        // Stops the shared SpeechHelper instance, which also ends speech started elsewhere through
        // it.
        SpeechHelper.getInstance().stop();
    }

    public void speak(String text) {
        // Every call uses the same listener, so the begin and completion callbacks always reach
        // this presenter's view.
        SpeechHelper.getInstance().speak(text, speechListener);
    }

    /**
     * 通知复制操作
     */
    public void copyText() {
        actions.onCopy();
    }

    /**
     * 通知点击进入详细翻译
     */
    public void onDetailClick() {
        actions.onDetailClick();
    }

}
