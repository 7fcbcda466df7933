/*
 * Loads paginated news articles for a keyword from NewsRemoteSource and forwards them to the view.
 * Each successful non-empty page stores the reported page count and the next page number, so
 * repeated calls to loadDialWords page forward. Paging stops once the count is passed or a page
 * comes back empty.
 */
package com.evrovan.dictionary.translate.fragment;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.evrovan.dictionary.callback.ResponseListener;
import com.evrovan.dictionary.translate.data.NewsRemoteSource;
import com.evrovan.dictionary.translate.data.json.NewsBeanWrap;

public class DialWordPresenter implements DialWordContract.Presenter {
    private static final String TAG = DialWordPresenter.class.getSimpleName();
    private DialWordContract.DialWordView view;
    private NewsRemoteSource repository;
    /**
     * Paging starts at page 2. A totalCount of 0 means no page count is known yet, so the first
     * call with a non-empty keyword always fetches.
     */
    private int nextPage = 2;
    private int totalCount = 0;

    public DialWordPresenter(DialWordContract.DialWordView view) {
        this.view = view;
        repository = new NewsRemoteSource();
    }

    @Override
    public void prepare() {

    }

    @Override
    public void release() {

    }

    @NonNull
    @Override
    public String getRequestTag() {
        return TAG;
    }

    public void loadDialWords(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            view.showNoMore();
            return;
        }

        // Example: after a response with pageNum 3 and totalPage 3, nextPage becomes 4, and 3 < 4
        // ends paging here. Errors leave both counters untouched, so a retry asks for the same
        // page again.
        if (totalCount != 0 && totalCount < nextPage) {
            view.showNoMore();
            return;
        }

        repository.fetchNews(keyword, nextPage, new ResponseListener<NewsBeanWrap>() {
            @Override
            public void onSuccess(@NonNull NewsBeanWrap result) {
                if (result == null ||
                        (result.getNewsBean()) == null ||
                        result.getNewsBean().items.size() == 0) {
                    view.showNoMore();
                } else {
                    view.updateDialwordUI(result.getNewsBean().items);
                    totalCount = result.getTotalPage();
                    nextPage = result.getPageNum() + 1;
                }
            }

            @Override
            public void onError(int code, String messageInfo) {
                view.showError(code);
            }
        });
    }
}
