/*
 * Shows the app version name from DisplayUtils after the label 版本号, with no separator between
 * them, and a back button that finishes the screen.
 */
package com.evrovan.dictionary.home.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evrovan.dictionary.R;
import com.evrovan.dictionary.base.BaseActivity;
import com.evrovan.dictionary.utils.DisplayUtils;

public class VersionActivity extends BaseActivity implements View.OnClickListener {
    private View mBackView;
    private TextView mVersionTextView;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_btn_back:
                finish();
                break;
        }

    }

    @Override
    protected void onBaseCreateDone(Bundle savedInstanceState) {
        mVersionTextView = (TextView) findViewById(R.id.verison_tv);
        // String concatenation turns a null version name into the text "null" rather than
        // throwing.
        mVersionTextView.setText("版本号"+DisplayUtils.getVersionName());
        mBackView = findViewById(R.id.iv_btn_back);
        mBackView.setOnClickListener(this);

    }

    @Override
    protected int getLayouId() {
        return R.layout.activity_version;
    }

    @Override
    protected String canceRequestTag() {
        return null;
    }
}
