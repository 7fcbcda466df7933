/*
 * A settings screen with an auto toggle, a speech-speed row and a card row. The switch mirrors the
 * isAuto preference and writes every change straight back. The speed row opens
 * SpeedSettingActivity for a result, and the speed label is redrawn from tts_Speed whenever any
 * result comes back. The card row hands off to CardSettingActivity.
 */
package com.evrovan.dictionary.home.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evrovan.dictionary.R;
import com.evrovan.dictionary.base.BaseActivity;
import com.evrovan.dictionary.base.PreferenceHelper;
import com.suke.widget.SwitchButton;

public class TranslatorSettingActivity extends BaseActivity implements View.OnClickListener {

    View backBtn; SwitchButton switchButton;
    View speedSetting; TextView speedTv;
    @Override
    protected void onBaseCreateDone(Bundle savedInstanceState) {
        initView();
    }

    @Override
    protected int getLayouId() {
        return R.layout.activity_setting;
    }

    @Override
    protected String canceRequestTag() {
        return null;
    }

    private void initView(){

        speedSetting = findViewById(R.id.rl_setting_speed);
        speedTv = (TextView) findViewById(R.id.speed_tv);
        speedSetting.setOnClickListener(this);
        backBtn = findViewById(R.id.iv_btn_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.rl_card).setOnClickListener(this);
        switchButton = (SwitchButton) findViewById(R.id.switch_button);
        // The stored state is applied before the listener is attached, so setting the starting
        // value does not trigger a write back.
        switchButton.setChecked(PreferenceHelper.getInstance().getBoolean("isAuto",false));
        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                PreferenceHelper.getInstance().putBoolean("isAuto",isChecked);
            }
        });
        showText();
    }

    private void showText(){
        // The mapping differs from SpeedSettingActivity's: 30 shows fast, 5 shows slow, and
        // anything else, including 10, shows medium.
        float speed = PreferenceHelper.getInstance().getInt("tts_Speed", 5);
        if (speed == 30) {
            speedTv.setText("快速");
        } else if (speed == 5) {
            speedTv.setText("慢速");
        } else {
            speedTv.setText("中速");
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_card) {
            CardSettingActivity.startCardSetting(this);
        } else if (id == R.id.rl_setting_speed) {
            // Request code 200 is not checked on return. onActivityResult redraws the label for
            // any request and result code, including a back press with no choice made.
            startActivityForResult(new Intent(this, SpeedSettingActivity.class), 200);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        showText();
    }

}
