/*
 * Takes one TranslateBasic result and hands its parts to a ResultView. It sends the primary
 * meanings together with the query of the first one, then makes four separate showViews calls in a
 * fixed order: derivatives, web phrases, examples and synonyms. prepare, release and
 * onStateChanged do nothing, and the request tag is the class's simple name.
 */
package com.evrovan.dictionary.translate.fragment;

import com.evrovan.dictionary.translate.model.TranslateBasic;

public class TranslatePresenter implements TranslateContract.Presenter {

    private static final String TAG = TranslatePresenter.class.getSimpleName();

    private TranslateContract.ResultView view;
    /**
     * Set to true when a result reports display type one; nothing in this class sets it back to
     * false.
     */
    private boolean hasError;
    private TranslateBasic result;

    public TranslatePresenter(TranslateContract.ResultView view) {
        this.view = view;
    }

    @Override
    public void prepare() {
    }

    @Override
    public void release() {

    }

    @Override
    public String getRequestTag() {
        return TAG;
    }

    /**
     * A null result is ignored, and the previously stored result stays in place.
     */
    public void showResult(TranslateBasic result) {
        if (result != null) {
            this.result = result;
            if (this.result.isDisplayTypeOne()) {
                hasError = true;
            }

            // The query is read from the first primary meaning, so the list must be non-empty.
            if (this.result.getPrimaryMeanings() != null
                    && this.result.getPrimaryMeanings().size() > 0) {
                String query = this.result.getPrimaryMeanings().get(0).getQuery();
                view.showContentView(this.result.getPrimaryMeanings(), query);
            }

            // Each list goes through its own showViews call even when it is null, so the view
            // implementation decides how to handle an absent list.
            view.showViews(this.result.getDerivatives());
            view.showViews(this.result.getWebPhrases());
            view.showViews(this.result.getExamples());
            view.showViews(this.result.getSynonyms());
        }
    }

    public void onStateChanged(boolean addOrRemove, int position) {
    }
}
