/*
 * Full-screen control bar. Each constructor inflates custom_full_control_layout into this view and
 * binds the inherited AbsControlLayout fields to its views. The base class's listener wiring and
 * its progress, title, play-state and share updates then act on this layout. The initListener
 * override only calls the base version.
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

public class CustomFullControlLayout extends AbsControlLayout {

    public CustomFullControlLayout(Context context) {
        super(context);
        init();
    }

    public CustomFullControlLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomFullControlLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * AbsControlLayout's constructors leave these fields unset, so this binding must finish before
     * initListener or any update runs.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.custom_full_control_layout,
                this, true);
        mBackImg = (ImageView) findViewById(R.id.custom_full_back_img);
        mTitleText = (TextView) findViewById(R.id.custom_full_title_text);
        jumpSoHuView = findViewById(R.id.custom_full_see_whole_video_btn);

        mPlayImg = (ImageView) findViewById(R.id.custom_full_play_img);
        mSeekBar = (SeekBar) findViewById(R.id.custom_full_seekbar);
        mCurrentText = (TextView) findViewById(R.id.custom_full_current_text);
        mTotalText = (TextView) findViewById(R.id.custom_full_total_text);
        mShareView = findViewById(R.id.custom_full_video_share_view);
    }

    @Override
    public void initListener(View.OnClickListener listener,
                             SeekBar.OnSeekBarChangeListener seekBarListener) {
        super.initListener(listener, seekBarListener);
    }

}
