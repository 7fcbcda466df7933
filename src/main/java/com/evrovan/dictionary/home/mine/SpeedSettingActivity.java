/*
 * Lets the user pick one of three text-to-speech speeds and keeps exactly one check mark in step
 * with the choice. Each pick is stored as an int under tts_Speed in PreferenceHelper and sent to
 * SpeechHelper as a string at the same moment. On open, the stored value decides which mark is
 * shown. TranslatorSettingActivity reads the same key to label its speed row when this screen
 * returns.
 */
package com.evrovan.dictionary.home.mine;

import android.os.Bundle;
import android.view.View;

import com.evrovan.dictionary.R;
import com.evrovan.dictionary.base.BaseActivity;
import com.evrovan.dictionary.base.PreferenceHelper;
import com.evrovan.talking.SpeechHelper;

public class SpeedSettingActivity extends BaseActivity implements View.OnClickListener {

    View speedSettingHigh, speedSettingMedium, speedSettingLow, backBtn;
    View imgChooseHigh, imgChooseMedium, imgChooseLow;

    @Override
    protected void onBaseCreateDone(Bundle savedInstanceState) {
        initView();
    }

    @Override
    protected int getLayouId() {
        return R.layout.activity_setting_speed;
    }

    @Override
    protected String canceRequestTag() {
        return null;
    }


    private void initView() {
        speedSettingHigh = findViewById(R.id.rl_setting_speed_high);
        imgChooseHigh = findViewById(R.id.im_high);
        imgChooseMedium = findViewById(R.id.im_mid);
        imgChooseLow = findViewById(R.id.im_low);
        speedSettingHigh.setOnClickListener(this);
        speedSettingMedium = findViewById(R.id.rl_setting_speed_mid);
        speedSettingMedium.setOnClickListener(this);
        speedSettingLow = findViewById(R.id.rl_setting_speed_low);
        speedSettingLow.setOnClickListener(this);
        backBtn = findViewById(R.id.iv_btn_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The value is read as an int and held in a float. 30 selects high and 10 selects medium;
        // every other value, including the default of 5, falls to low.
        float speed = PreferenceHelper.getInstance().getInt("tts_Speed", 5);
        if (speed == 30) {
            showH();
        } else if (speed == 10) {
            showM();
        } else {
            showL();
        }
    }

    @Override
    public void onClick(View v) {
        // Each case updates the mark, stores the value and applies it to the speech engine, all
        // with the same number: 30 for high, 10 for medium, 5 for low.
        switch (v.getId()) {
            case R.id.rl_setting_speed_high:
                showH();
                PreferenceHelper.getInstance().putInt("tts_Speed", 30);
                SpeechHelper.getInstance().setSpeed("30");
                break;
            case R.id.rl_setting_speed_mid:
                showM();
                PreferenceHelper.getInstance().putInt("tts_Speed", 10);
                SpeechHelper.getInstance().setSpeed("10");
                break;
            case R.id.rl_setting_speed_low:
                showL();
                PreferenceHelper.getInstance().putInt("tts_Speed", 5);
                SpeechHelper.getInstance().setSpeed("5");
                break;
        }
    }

    /**
     * Each of the three show methods makes exactly one mark visible and hides the other two.
     */
    private void showL() {
        imgChooseHigh.setVisibility(View.GONE);
        imgChooseMedium.setVisibility(View.GONE);
        imgChooseLow.setVisibility(View.VISIBLE);
    }

    private void showM() {
        imgChooseHigh.setVisibility(View.GONE);
        imgChooseMedium.setVisibility(View.VISIBLE);
        imgChooseLow.setVisibility(View.GONE);
    }

    private void showH() {
        imgChooseHigh.setVisibility(View.VISIBLE);
        imgChooseMedium.setVisibility(View.GONE);
        imgChooseLow.setVisibility(View.GONE);
    }
}
