/*
 * Declares the callbacks the edit screen's presenter uses to push history, suggestions, dictated
 * text and volume levels back to EditActivity.
 */
package com.evrovan.dictionary.edit;

import com.evrovan.dictionary.base.Presenter;
import com.evrovan.dictionary.bean.StringHolder;

import java.util.List;

public interface EditContract {
    interface EditPresenterContract extends Presenter {
    }

    interface EditView  {
        void showHistorys(List<HistoryType> historys);

        void showSuggestion(List<StringHolder> sugs);

        void onVolumBegin();

        void onVolume(double db);

        void showEditText(String text);
    }

}
