/*
 * Shows a collect toggle on a translation sub-page and keeps its icon in step with a collect flag.
 * updateCollectView records the flag and the matching icon, and applies the icon at once if the
 * view exists. If the view does not exist yet, onCreateViewDone applies the cached icon, so the
 * state may be set before or after the view is built. Clicks are not handled here but are
 * forwarded to the hosting TextTranslatorActivity.
 */
package com.evrovan.dictionary.translate.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.evrovan.dictionary.R;
import com.evrovan.dictionary.translate.TextTranslatorActivity;

/**
 *  带收藏按钮的翻译子页面基类
 */

abstract public class AbsTranslateCenterFragment<T> extends AbsTranslateFragment<T> {

    private ImageView mCollectionView;
    private boolean mIsCollect;
    /**
     * -1 means updateCollectView has not run yet, so onCreateViewDone leaves the layout's default
     * icon untouched.
     */
    private int mCollectDrawableResource = -1;

    @Override
    protected void onCreateViewDone(Bundle savedInstanceState) {
        mCollectionView = (ImageView) mRootView.findViewById(getCollectViewId());
        mCollectionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With any other host activity the click does nothing.
                if (getActivity() instanceof TextTranslatorActivity) {
                    ((TextTranslatorActivity) getActivity()).toggleCollectStatus();
                }
            }
        });
        if (mCollectDrawableResource != -1){
            mCollectionView.setImageResource(mCollectDrawableResource);
        }
    }


    public void updateCollectView(boolean isCollect){
        mIsCollect = isCollect;
        mCollectDrawableResource =
                isCollect ? R.drawable.text_collection_ic_02 :
                        R.drawable.text_collection_ic_01;
        // The view is null until onCreateViewDone runs; the cached resource covers that case.
        if (mCollectionView != null){
            mCollectionView.setImageResource(mCollectDrawableResource);
        }
    }

    public boolean isCollect(){
        return mIsCollect;
    }

    public boolean isAllowEditAction(){
        return false;
    }

    /**
     * Subclasses can override this to point at a different ImageView id in their own layout.
     */
    protected int getCollectViewId(){
        return R.id.collection_view;
    }


}
