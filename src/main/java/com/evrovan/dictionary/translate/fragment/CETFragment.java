/*
 * Lists CET-4 and CET-6 exam material for the current word in a vertical RecyclerView. Data may
 * arrive before or after the view: setBean stores it, and onCreateViewDone builds the adapter and
 * then replays any stored bean through update. update takes the source text from the hosting
 * TextTranslatorActivity and hands it to CetAdapter together with the bean's cet4 and cet6 lists.
 * The page-selection hooks do nothing.
 */
package com.evrovan.dictionary.translate.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.evrovan.dictionary.R;
import com.evrovan.dictionary.base.Presenter;
import com.evrovan.dictionary.translate.TextTranslatorActivity;
import com.evrovan.dictionary.translate.adapter.CetAdapter;
import com.evrovan.dictionary.translate.data.json.CectBean;
import com.evrovan.dictionary.translate.report.ShareReporter;

/**
 * 应试页面
 */

public class CETFragment extends AbsTranslateFragment<CectBean> implements PageSelectable, TitleProvider {

    RecyclerView recyclerView;

    ShareReporter mReporter;

    private CetAdapter mCetAdapter;

    private String mOriginalString = "";


    @Override
    protected Presenter getPresenter(){
        // No presenter backs this page.
        return null;
    }

    @Override
    protected void onCreateViewDone(Bundle savedInstanceState) {
        recyclerView = (RecyclerView)mRootView.findViewById(R.id.cet_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
        // mOriginalString is still empty at this point; update refreshes it before each render.
        mCetAdapter = new CetAdapter(mOriginalString, this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mCetAdapter);
        mReporter = new ShareReporter();
        mReporter.buildHead();
        if (bean != null){
            update(bean);
        }
    }

    @Override
    protected int getLayoutId(){
        return R.layout.fragment_cet_layout;
    }


    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.cet);
    }

    /**
     * Needs mCetAdapter, so it may only run after onCreateViewDone; bean and bean.doc must be
     * non-null.
     */
    @Override
    public void update(CectBean bean) {
        this.bean = bean;
        // With any other host activity the previous source string is reused.
        if(getActivity() instanceof TextTranslatorActivity){
            mOriginalString = ((TextTranslatorActivity)getActivity()).getOriginalString();
        }
        mCetAdapter.updateItems(mOriginalString, bean.doc.cet4, bean.doc.cet6);
    }

    @Override
    public void onPageSelected() {
    }

    @Override
    public void onPageUnSelected(int oldPosition, Fragment oldFragment) {
    }
}
