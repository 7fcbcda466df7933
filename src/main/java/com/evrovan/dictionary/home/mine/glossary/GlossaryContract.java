/*
 * Declares the presenter type and the view callbacks for each load outcome: data, no login, empty
 * list, server error or no network.
 */
package com.evrovan.dictionary.home.mine.glossary;

import com.evrovan.dictionary.bean.SortableTranslate;

import java.util.TreeSet;

public interface GlossaryContract {
    interface Presenter extends com.evrovan.dictionary.base.Presenter {

    }

    interface GlossaryView {
        void updateList(TreeSet<SortableTranslate> Datas);

        void showUnLogin();

        void emptyList();

        void onError();

        void onNetError();
    }
}
