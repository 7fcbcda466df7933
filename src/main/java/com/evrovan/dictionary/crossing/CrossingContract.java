/*
 * Ties the copied-text translation popup together: the view shows results and speaker animations,
 * the presenter follows the base Presenter lifecycle, and a separate actions interface receives
 * start, stop, copy and detail events.
 */
package com.evrovan.dictionary.crossing;

import android.support.annotation.Nullable;

import com.evrovan.dictionary.base.Presenter;
import com.evrovan.dictionary.bean.WordDetail;

/**
 * 描述：复制文本翻译模块的契约类
 */
public interface CrossingContract {

    interface CrossingView {
        /**
         * Receives null-capable translation results; an empty WordDetail from the presenter makes
         * the view show the error text.
         */
        void showTranslateText(@Nullable WordDetail translationSrc);

        void showVoiceAnim();

        void stopVoiceAnim();
    }

    interface CrossingPresenterContract extends Presenter {
    }

    /**
     * Event hooks that CrossingPresenter forwards on prepare, on speech start, on copy and on
     * detail click.
     */
    interface CrossingPresenterActions {

        void onStart();

        void onStop();

        void onCopy();

        void onDetailClick();
    }
}
