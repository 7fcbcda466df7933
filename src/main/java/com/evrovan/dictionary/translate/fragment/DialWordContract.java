/*
 * Contract pairing a presenter with a view that receives a page of news articles, a no-more signal
 * or an error code.
 */
package com.evrovan.dictionary.translate.fragment;

import com.evrovan.dictionary.translate.data.json.NewsArticleBean;

import java.util.List;

public interface DialWordContract {
    interface Presenter extends com.evrovan.dictionary.base.Presenter {

    }

    interface DialWordView {
        void updateDialwordUI(List<NewsArticleBean> items);

        void showNoMore();

        void showError(int errorCode);
    }
}
