/*
 * Pairs the translation page's presenter, which adds nothing to the base Presenter, with the view
 * callbacks that presenter drives. These are recognized speech text, a translation result or its
 * failure, the history list, and switching between history and no-history layouts.
 */
package com.evrovan.dictionary.home.trans;

import com.evrovan.dictionary.edit.HistoryType;

import java.util.List;

public interface TransContract {

    interface Presenter extends com.evrovan.dictionary.base.Presenter {
    }

    /**
     * 翻译页View
     */
    interface TransView {

        /**
         * 展示语音识别得到的文本
         */
        void showEditText(String text);

        /**
         * 展示从网络获取的句子翻译结果
         */
        void showTransResult(String response);

        /**
         * 展示从网络获取的句子翻译结果失败
         */
        void showTransError(boolean show);

        /**
         * 展示历史
         */
        void showHistory(List<HistoryType> list);

        /**
         * 改变页面布局为展示历史界面
         */
        void changeHistoryLayout();

        /**
         * 改变页面布局为无历史界面
         */
        void changeNoHistoryLayout();

    }

}
