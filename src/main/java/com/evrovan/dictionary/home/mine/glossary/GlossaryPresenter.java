/*
 * Loads the collected-word list for GlossaryActivity and records collection changes. prepare()
 * checks the network, then the login, and then fetches the first page from the server. It caches
 * non-empty results in CollectDao and reports the outcome to the view. toggleCollect sends one
 * entry to the server and updates the local record. Server requests carry TAG, which getRequestTag
 * also returns.
 */
package com.evrovan.dictionary.home.mine.glossary;

import android.support.annotation.NonNull;

import com.evrovan.dictionary.MainApplication;
import com.evrovan.dictionary.base.LoginManager;
import com.evrovan.dictionary.bean.NormalStatus;
import com.evrovan.dictionary.bean.SortableTranslate;
import com.evrovan.dictionary.callback.ResponseListener;
import com.evrovan.dictionary.callback.SogouApi;
import com.evrovan.dictionary.dao.CollectDao;
import com.evrovan.dictionary.utils.JsonHelper;
import com.evrovan.dictionary.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.TreeSet;

public class GlossaryPresenter implements GlossaryContract.Presenter {
    private static final String TAG = GlossaryPresenter.class.getSimpleName();
    GlossaryContract.GlossaryView view;
    GlossaryReporter reporter;

    public GlossaryPresenter(GlossaryContract.GlossaryView view) {
        this.view = view;
        reporter = new GlossaryReporter();
    }

    @Override
    public void prepare() {
        // Without a connection nothing is requested, and the view shows its network panel.
        if (!NetworkUtils.isNetworkAvailable(MainApplication.getInstance())) {
            view.onNetError();
            return;
        }
        // The list is requested only when isWeixinLogin() holds; in any other login state the view
        // shows the login prompt.
        if (LoginManager.getInstance().isWeixinLogin()) {
            SogouApi.listCollections(JsonHelper.buildFirstPageRequest(), new ResponseListener<TreeSet<SortableTranslate>>() {
                @Override
                public void onSuccess(@NonNull TreeSet<SortableTranslate> datas) {
                    // Only a non-empty page is written to the local cache; an empty one leaves the
                    // cache untouched and shows the empty panel.
                    if (datas.size() > 0) {
                        CollectDao.getInstance().saveItems(datas, true, LoginManager.getInstance().getTinyAvatar());
                        view.updateList(datas);
                    }else {
                        view.emptyList();
                    }
                }

                @Override
                public void onError(int status, String msg) {
                    view.onError();
                }
            }, TAG);
        } else {
            view.showUnLogin();
        }
    }

    @Override
    public void release() {

    }

    @Override
    public String getRequestTag() {
        return TAG;
    }

    public void toggleCollect(SortableTranslate translate) {
        // Runs after the star handler has already flipped the entry's status flag, so both the
        // server call and setCollected see the new state.
        syncCollect(translate);
        CollectDao.getInstance().setCollected(translate, LoginManager.getInstance().getTinyAvatar());
    }

    public void onItemClick(SortableTranslate translate) {
        // Only the analytics record is sent here; the activity opens the translator itself.
        reporter.buildHead();
    }

    private void syncCollect(SortableTranslate translate) {
        // The server call takes a list, so the single entry is wrapped in a one-element list
        // before it is converted to JSON.
        final ArrayList<SortableTranslate> source = new ArrayList<>(1);
        source.add(translate);
        // result of the sync is ignored
        SogouApi.reportCollection(JsonHelper.toCollectionsJson(source), new ResponseListener<NormalStatus>() {
            @Override
            public void onSuccess(NormalStatus response) {

            }

            @Override
            public void onError(int status, String msg) {

            }
        }, TAG);
    }
}
