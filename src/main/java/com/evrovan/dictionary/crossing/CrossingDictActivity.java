/*
 * A popup activity that translates text passed in through an intent extra and lets the user play
 * either text aloud, copy the result or open a full translation screen. The extra is read and
 * checked in onBaseCreateDone; empty or marked text closes the activity at once. CrossingPresenter
 * performs the translation and speech and calls back into showTranslateText, showVoiceAnim and
 * stopVoiceAnim. mIsTopPlay records which speaker started playback, so the animation callbacks act
 * on the right one.
 */
package com.evrovan.dictionary.crossing;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.dictionary.R;
import com.evrovan.dictionary.base.BaseActivity;
import com.evrovan.dictionary.bean.WordDetail;
import com.evrovan.dictionary.translate.TextTranslatorActivity;
import com.evrovan.dictionary.utils.ClipboardUtils;
import com.evrovan.dictionary.utils.NetworkUtils;
import com.evrovan.dictionary.widgets.HornLoadingWrapperView;
import com.evrovan.dictionary.widgets.OutTouchViewGroup;

public class CrossingDictActivity extends BaseActivity implements View.OnClickListener,
        CrossingContract.CrossingView {

    private TextView mCrossingTextView;
    private TextView mTranslateTextView;
    private TextView mCopyView;
    private TextView mDetailView;
    private String mSelectText = "";
    private TextView mErrorView;
    private CrossingPresenter mPresenter;
    private HornLoadingWrapperView mTopSoundView;
    private HornLoadingWrapperView mBottomSoundView;
    private WordDetail mTranslateBean;
    private OutTouchViewGroup mFatherView;

    public static final String COPY_TEXT = "crossing_copy_text";
    /**
     * Any text containing this marker is rejected and the activity closes without translating.
     */
    public static final String FORBIDDEN_APP = "_^&sogou_dict_from_inside&*#";

    // 点击扬声器播放需要判断是上扬声器还是下扬声器
    private boolean mIsTopPlay = false;

    /**
     * For both speakers, stopVoiceAnim runs before mIsTopPlay is changed, so it stops the speaker
     * that was playing before, not the one just tapped.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.crossing_img_bottom_sound:
            stopVoiceAnim();
            mBottomSoundView.startLoading();
            mIsTopPlay = false;
            mPresenter.speak(mTranslateTextView.getText().toString());
            break;
        case R.id.crossing_copy:
            copyClipboard();
            mPresenter.copyText();
            break;
        case R.id.crossing_img_sound:
            stopVoiceAnim();
            mTopSoundView.startLoading();
            mIsTopPlay = true;
            mPresenter.speak(mCrossingTextView.getText().toString());
            break;
        // The full translator opens only once a valid result has been stored; the presenter is
        // told about the click and the popup closes in every case.
        case R.id.crossing_detail_content:
            if (mTranslateBean != null) {
                TextTranslatorActivity.startTextTranslate(this,
                        6, mTranslateBean.getTranslation(), "");
            }
            mPresenter.onDetailClick();
            finish();
            break;
        case R.id.crossing_back:
            finish();
            break;
        default:
            break;
        }

    }

    /**
     * Views are looked up first; the text check must come before the presenter is created, because
     * an empty or marked text ends setup with an early return.
     */
    @Override
    protected void onBaseCreateDone(Bundle bundle) {
        mCrossingTextView = (TextView) findViewById(R.id.crossing_text);
        mTranslateTextView = (TextView) findViewById(R.id.crossing_translate_text);
        mCopyView = (TextView) findViewById(R.id.crossing_copy);
        mDetailView = (TextView) findViewById(R.id.crossing_detail_content);
        findViewById(R.id.crossing_back).setOnClickListener(this);

        mTopSoundView = (HornLoadingWrapperView) findViewById(R.id.crossing_img_sound);
        mBottomSoundView = (HornLoadingWrapperView) findViewById(R.id.crossing_img_bottom_sound);
        mFatherView = (OutTouchViewGroup) findViewById(R.id.crossing_father);
        mSelectText = getIntent().getCharSequenceExtra(COPY_TEXT).toString();
        // TextUtils.isEmpty treats an empty string as empty, so blank input closes the popup as
        // well.
        if (TextUtils.isEmpty(mSelectText)
                || mSelectText.contains(FORBIDDEN_APP)) {
            finish();
            return;
        }
        mCrossingTextView.setText(mSelectText);

        mPresenter = new CrossingPresenter(this);
        // Offline, the error view replaces the content and prepare is skipped, but translation is
        // still requested below.
        if (!NetworkUtils.isNetworkConnected(CrossingDictActivity.this)) {
            showErroView();
        } else {
            mPresenter.prepare();
        }

        mBottomSoundView.setOnClickListener(this);
        mTopSoundView.setOnClickListener(this);
        mCopyView.setOnClickListener(this);
        mDetailView.setOnClickListener(this);
        mPresenter.translate(mSelectText.toString());
        // A touch outside the popup content closes the activity.
        mFatherView.setOutClickListener(new OutTouchViewGroup.OutTouchListener() {
            @Override
            public void onOutTouch(View v) {
                finish();
            }
        });
    }

    @Override
    protected int getLayouId() {

        return R.layout.activity_crossing;
    }

    /**
     * The example field is shown as the translation. The bean is kept only when that field is
     * non-empty, so after a failed translation the detail click just closes the popup.
     */
    @Override
    public void showTranslateText(WordDetail bean) {
        if (!TextUtils.isEmpty(bean.getExample())) {
            mTranslateTextView.setText(bean.getExample());
            mTranslateBean = bean;
        } else {
            mTranslateTextView.setText(R.string.translate_error);
        }
    }

    /**
     * Shows the error text and removes the whole content block from layout.
     */
    private void showErroView() {
        mErrorView = (TextView) findViewById(R.id.error_text);
        mErrorView.setVisibility(View.VISIBLE);
        findViewById(R.id.crossing_wrapper).setVisibility(View.GONE);
    }

    // 根据播放的是上扬声器还是下扬声器显示动画
    @Override
    public void showVoiceAnim() {
        if (mIsTopPlay) {
            mBottomSoundView.stopPlay();
            mTopSoundView.startPlay();
        } else {
            mTopSoundView.stopPlay();
            mBottomSoundView.startPlay();
        }
    }

    /**
     * Stops only the speaker recorded in mIsTopPlay.
     */
    @Override
    public void stopVoiceAnim() {
        if (mIsTopPlay) {
            mTopSoundView.stopPlay();
        } else {
            mBottomSoundView.stopPlay();
        }
    }

    /**
     * Playback and its animation stop whenever the activity leaves the screen.
     */
    @Override
    protected void onStop() {
        super.onStop();
        mPresenter.stopSpeech();
        stopVoiceAnim();
    }

    // 把翻译结果复制到剪贴板
    private void copyClipboard() {
        // Copies whatever the translation view holds, which is the error text if translation
        // failed.
        String copyString = mTranslateTextView.getText().toString().trim();
        ClipboardUtils.copyToClipboard(this, copyString);
        Toast.makeText(this, R.string.copy_success, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected String canceRequestTag() {
        return null;
    }

}
