/*
 * Error overlay for the video player. It inflates layout_video_error and shows an error message
 * and a retry label, both given as string resource ids, and enables or disables retry. Its back
 * image is shown only in full screen. showError makes the overlay visible and hideErrorView hides
 * it; only the retry view gets a click listener.
 */
package com.evrovan.dictionary.translate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.dictionary.R;

public class ErrorControlLayout extends RelativeLayout {

    ImageView mBackImg;
    TextView mTitleText;
    // 进入原视频
    View jumpSoHuView;

    protected View mErrorView;
    protected TextView mErrorText;
    protected TextView mErrorRetry;

    public ErrorControlLayout(Context context) {
        super(context);
        init();
    }

    public ErrorControlLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ErrorControlLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_video_error,
                this, true);

        // findViewById searches this layout's own children, so these ids refer to views inflated
        // from layout_video_error.
        mBackImg = (ImageView) findViewById(R.id.custom_full_back_img);
        mTitleText = (TextView) findViewById(R.id.custom_full_title_text);
        jumpSoHuView = findViewById(R.id.custom_full_see_whole_video_btn);
        // error
        mErrorView = findViewById(R.id.player_error);
        mErrorRetry = (TextView) findViewById(R.id.player_error_btn_txt);
        mErrorText = (TextView) findViewById(R.id.player_error_txt);
    }

    public void initListener(View.OnClickListener listener) {
        mErrorRetry.setOnClickListener(listener);
    }

    public void showError(boolean isFullScreen, int error, int click, boolean retryEnable) {
        this.setVisibility(VISIBLE);
        // setText(int) reads error as a string resource id; a value that is not a resource id
        // throws Resources.NotFoundException.
        mErrorText.setText(error);

        // -1 means the text is chosen automatically: the network error gets the network retry
        // text, and any other error gets the playback retry text.
        if (click == -1) {
            click = (error == R.string.video_net_error) ?
                    R.string.video_net_error_retry : R.string.video_play_error_retry;
        }
        mErrorRetry.setText(click);
        // A disabled retry view still shows its text but delivers no clicks to the listener.
        mErrorRetry.setEnabled(retryEnable);

        updateFullScreenUI(isFullScreen);
    }

    private void updateFullScreenUI(boolean isFullScreen) {
        if (isFullScreen) {
            mBackImg.setVisibility(View.VISIBLE);
        } else {
            mBackImg.setVisibility(View.GONE);
        }
    }

    public void hideErrorView() {
        this.setVisibility(GONE);
    }

    public void setTitleText(String title) {
        mTitleText.setText(title);
    }
}
