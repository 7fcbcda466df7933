/*
 * Groups the result view and presenter interfaces: the presenter passes the primary meanings with
 * their query, then lists of text items, to the ResultView.
 */
package com.evrovan.dictionary.translate.fragment;

import com.evrovan.dictionary.translate.model.TextItem;
import com.evrovan.dictionary.translate.model.TranslateResult;

import java.util.List;

public class TranslateContract {

    interface ResultView {
        void showContentView(List<TranslateResult> mDirectory, String query);

        void showViews(List<? extends TextItem> list);
    }

    interface Presenter extends com.evrovan.dictionary.base.Presenter {
    }
}
