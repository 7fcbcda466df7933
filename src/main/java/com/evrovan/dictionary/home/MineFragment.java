/*
 * Fragment that only supplies its layout resource: it returns null for its presenter and does
 * nothing once the view is created.
 */
package com.evrovan.dictionary.home;

import android.os.Bundle;

import com.evrovan.dictionary.R;
import com.evrovan.dictionary.base.BaseFragment;
import com.evrovan.dictionary.base.Presenter;

public class MineFragment extends BaseFragment {

    @Override
    protected Presenter getPresenter() {
        return null;
    }

    @Override
    protected void onCreateViewDone(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }
}
