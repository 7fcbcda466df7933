/*
 * Builds the small-screen control bar by inflating its layout into itself and filling the base
 * class's view fields (back, title, play, seek bar, time texts, share) from small-screen ids, plus
 * a fullscreen button of its own. initListener adds that button to the base wiring, so its clicks
 * reach the same listener, which MediaController routes by id.
 */
package com.evrovan.dictionary.translate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evrovan.dictionary.R;

/**
 * 视频小屏控制器
 */
public class SmallControlLayout extends AbsControlLayout {

    private ImageView mFullscreenImg;

    public SmallControlLayout(Context context) {
        super(context);
        init();
    }

    public SmallControlLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SmallControlLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Each constructor calls this, so all view fields are set before initListener runs.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.small_control_layout, this, true);
        mBackImg = (ImageView) findViewById(R.id.small_back_img);
        mTitleText = (TextView) findViewById(R.id.small_title_text);
        jumpSoHuView =  findViewById(R.id.small_see_whole_video_btn);
        mPlayImg = (ImageView) findViewById(R.id.small_play_img);
        mFullscreenImg = (ImageView) findViewById(R.id.small_fullscreen_img);
        mSeekBar = (SeekBar) findViewById(R.id.small_seekbar);
        mCurrentText = (TextView) findViewById(R.id.small_current_text);
        mTotalText = (TextView) findViewById(R.id.small_total_text);
        mShareView = findViewById(R.id.small_video_share_view);
    }

    @Override
    public void initListener(View.OnClickListener listener, SeekBar.OnSeekBarChangeListener mSeekBarChangeListener) {
        super.initListener(listener, mSeekBarChangeListener);
        mFullscreenImg.setOnClickListener(listener);
    }

}
