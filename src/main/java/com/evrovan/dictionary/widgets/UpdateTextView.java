/*
 * A non-clickable text view that shows the stage of an app update check. A numeric status picks
 * its text and colour and tells a listener. Callers drive it only through setStatus, which applies
 * a status only when it differs from the current one. This makes each stage's callback fire once
 * per change.
 */
package com.evrovan.dictionary.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.evrovan.dictionary.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class UpdateTextView extends AppCompatTextView {


    public UpdateTextView(Context context) {
        super(context);
        setClickable(false);
    }

    public UpdateTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setClickable(false);
    }

    public UpdateTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(false);
    }

    private StatusListener mChangeListener;

    public void setChangeListener(StatusListener listener) {
        mChangeListener = listener;
    }

    /**
     * Maps the current status to its text, its colour and one listener callback: 1 check, 2
     * download ready, 3 downloading, 4 already newest, 5 install, 6 download failed. The text is
     * set before the callback, so a listener that reads the view sees the new stage. Any other
     * value, including the initial 7, changes nothing and calls nothing.
     */
    private void onNewVersionClick() {

        switch (mCurrentStatus) {
            case 1:
                setTextColor(getResources().getColor(R.color.text_cccccc));
                setText(R.string.new_version_check);
                if (null != mChangeListener) {
                    mChangeListener.onCheck();
                }
                break;
            case 2:
                setText(R.string.new_version_download_two);
                setTextColor(getResources().getColor(R.color.text_333333));
                if (null != mChangeListener) {
                    mChangeListener.onDownloadReady();
                }
                break;
            case 3:
                setText(R.string.new_version_downloading_two);
                setTextColor(getResources().getColor(R.color.text_cccccc));
                if (null != mChangeListener) {
                    mChangeListener.onDownloading();
                }
                break;
            case 4:
                setText(R.string.new_version_already_newest);
                setTextColor(getResources().getColor(R.color.text_cccccc));
                if (null != mChangeListener) {
                    mChangeListener.onAlreadyNewest();
                }
                break;
            case 5:
                setText(R.string.new_version_install_two);
                setTextColor(getResources().getColor(R.color.text_333333));
                if (null != mChangeListener) {
                    mChangeListener.onInstall();
                }
                break;
            case 6:
                setText(R.string.new_version_downloading_fail);
                setTextColor(getResources().getColor(R.color.text_333333));
                if (null != mChangeListener) {
                    mChangeListener.onDownloadFailed();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Starts at 7, which no case handles, so the view keeps its layout text until the first
     * setStatus call with a value from 1 to 6.
     */
    private int mCurrentStatus = 7;

    public int getCurrentStatus() {
        return mCurrentStatus;
    }

    /**
     * Marker annotation with source retention, so it is discarded at compile time and constrains
     * nothing at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface UpdateTextStatus{}

    public void setStatus(@UpdateTextStatus final int status) {
        // Repeated statuses are ignored. setStatus(3) twice fires onDownloading once, and setting
        // 7 after 3 records 7 but leaves the downloading text on screen.
        if (mCurrentStatus != status) {
            mCurrentStatus = status;
            onNewVersionClick();
        }
    }


    /**
     * One callback per handled status. It is called on whatever thread calls setStatus, and that
     * thread must be allowed to touch views.
     */
    public interface StatusListener {

        void onDownloadReady();

        void onInstall();

        void onCheck();

        void onDownloading();

        void onAlreadyNewest();

        void onDownloadFailed();
    }

}
