/*
 * Presenter for a Chinese dictionary detail fragment. It keeps the last non-null sub-entry passed
 * to showDetail and asks the fragment to render that entry's detail and related views. When
 * neither view reports that it showed anything, it falls back to the empty view.
 */
package com.evrovan.dictionary.translate.fragment;

import com.evrovan.dictionary.base.Presenter;
import com.evrovan.dictionary.translate.data.json.ChineseBean;

public class ChineseDetailPresenter implements Presenter {

    private static final String TAG = ChineseDetailPresenter.class.getSimpleName();
    private ChineseDetailFragment chineseFragment;
    private ChineseBean.SubEntryBean detailData;

    public ChineseDetailPresenter(ChineseDetailFragment chineseFragment) {
        this.chineseFragment = chineseFragment;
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

    public void onStateChanged(boolean isPlus, int position) {

    }

    public void showDetail(ChineseBean.SubEntryBean detail) {
        if (detail != null) {
            detailData = detail;
            boolean hasShow = false;
            // The non-short-circuit OR makes both update calls run. The empty view is then
            // requested, always with true, only when both calls return false.
            hasShow |= chineseFragment.updateDetailView(detail);
            hasShow = hasShow | chineseFragment.updateRelativeView(detail.subEntries);
            if (!hasShow) {
                chineseFragment.updateEmptyView(!hasShow);
            }

        }
    }
}
