/*
 * Settings screen with two switches, one for the crossing dictionary and one for the only-English
 * option. They start from COPY_NEED_TRANSLATE, on by default, and COPY_ONLY_ENLISH, off by
 * default. This screen does not write those preferences. Each toggle posts a Status event on the
 * event bus, with retryCount marking the switch (1 for crossing, 2 for only-English) and dirty
 * holding the new checked state. The change leaves this screen only as that event.
 */
package com.evrovan.dictionary.home.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evrovan.dictionary.R;
import com.evrovan.dictionary.base.BaseActivity;
import com.evrovan.dictionary.base.PreferenceHelper;
import com.evrovan.dictionary.event.Status;
import com.evrovan.dictionary.utils.EventBusHelper;
import com.suke.widget.SwitchButton;

public class CrossingSettingActivity extends BaseActivity implements View.OnClickListener{

    SwitchButton mCrossingButton;

    SwitchButton mNotChineseButton;

    View mOnlyEnView;

    View mBackView;

    @Override
    protected int getLayouId() {
        return R.layout.layout_setting_crossing;
    }

    @Override
    protected void onBaseCreateDone(Bundle savedInstanceState) {
        mBackView = findViewById(R.id.iv_btn_back);
        mBackView.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(R.string.crossing_dict);
        mCrossingButton = (SwitchButton) findViewById(R.id.switch_button_crossing);
        mNotChineseButton = (SwitchButton) findViewById(R.id.switch_button_not_chinese);
        // The initial states are set before the listeners are attached, so loading them posts no
        // events.
        mCrossingButton.setChecked(PreferenceHelper.getInstance().getBoolean("COPY_NEED_TRANSLATE", true));
        mNotChineseButton.setChecked(PreferenceHelper.getInstance().getBoolean("COPY_ONLY_ENLISH", false));
        // The visibility of this row changes only when the crossing switch is toggled; until then
        // it follows the layout.
        mOnlyEnView = findViewById(R.id.crossing_only_en_ll);
        mCrossingButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // For example, turning crossing off posts retryCount 1 with dirty false and hides
                // the only-English row.
                Status status = new Status();
                status.retryCount = 1;
                status.dirty = isChecked;
                if (isChecked) {
                    mOnlyEnView.setVisibility(View.VISIBLE);
                } else {
                    mOnlyEnView.setVisibility(View.GONE);
                }
                EventBusHelper.postObject(status);
                reportCrossingIsOpen(isChecked);
            }
        });
        mNotChineseButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // retryCount 2 tells subscribers this event is the only-English switch, for
                // example retryCount 2 with dirty true when it is turned on.
                Status status = new Status();
                status.retryCount = 2;
                status.dirty = isChecked;
                EventBusHelper.postObject(status);
                reportOnlyEnIsOpen(isChecked);
            }
        });
    }

    @Override
    protected String canceRequestTag() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_btn_back:
                finish();
                break;
        }
    }

    private void reportCrossingIsOpen(boolean isChecked) {

    }

    private void reportOnlyEnIsOpen(boolean isChecked) {

    }
}
