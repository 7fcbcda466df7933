/*
 * Shows an untitled loading dialog with two text lines and a frame animation that runs only while
 * the dialog is showing. Text set before onCreate is kept in fields and copied into the views once
 * the layout is inflated, and a resource id wins over a string. show starts the animation once the
 * window exists and dismiss stops it, so both need onCreate to have found the image view.
 */
package com.evrovan.dictionary.widgets.dlg;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.dictionary.R;

public class CustomTrLoadingDialog extends Dialog {

    private Activity mActivity;
    private TextView msgTv;
    private ImageView imageView;
    /**
     * 0 means no stored resource, so onCreate tries mMsgStr instead.
     */
    private int mMsgResId;

    private String mMsgStr;

    private TextView pleaseWait;

    private int mSecondMsgResId;

    private String mSecondMsgStr;

    public CustomTrLoadingDialog(Activity activity) {
        super(activity, R.style.dialog);
        mActivity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
    }

    /**
     * The text is only stored while msgTv is null, that is, before onCreate or when the layout has
     * no such view.
     */
    public void setMessage(String str) {
        if (msgTv != null) {
            msgTv.setText(str);
        } else {
            mMsgStr = str;
        }
    }

    public void setMessage(int resId) {
        if (msgTv != null) {
            msgTv.setText(resId);
        } else {
            mMsgResId = resId;
        }
    }

    public void setSecondMessage(int resId) {
        if (pleaseWait != null) {
            pleaseWait.setText(resId);
        } else {
            mSecondMsgResId = resId;
        }
    }

    public void setSecondMessage(String str) {
        if (pleaseWait != null) {
            pleaseWait.setText(str);
        } else {
            mSecondMsgStr = str;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_translator_loading);
        setTitle(null);
        initView();
        if (mMsgResId != 0) {
            setMessage(mMsgResId);
        } else if (!TextUtils.isEmpty(mMsgStr)) {
            setMessage(mMsgStr);
        }
        if (mSecondMsgResId != 0) {
            setSecondMessage(mSecondMsgResId);
        } else if (!TextUtils.isEmpty(mSecondMsgStr)) {
            setSecondMessage(mSecondMsgStr);
        }
    }

    private void initView() {
        msgTv = (TextView) findViewById(R.id.message);
        imageView = (ImageView) findViewById(R.id.animation_view_img);
        pleaseWait = (TextView)findViewById(R.id.please_wait);
    }

    public TextView getPleaseWait() {
        if(pleaseWait == null)
            pleaseWait = (TextView)findViewById(R.id.message);
        return pleaseWait;
    }

    /**
     * The animation starts after super.show() because the first show runs onCreate, which is where
     * imageView is looked up. Before that it is null and nothing animates.
     */
    public void show() {
        super.show();
        startAn();
    }

    public void dismiss() {
        super.dismiss();
        stopAn();
    }

    /**
     * Sets the loading_progress drawable on the image and starts it. The cast assumes that
     * drawable is an AnimationDrawable; if it is not, a ClassCastException is thrown.
     */
    private void startAn() {
        if (imageView != null) {
            imageView.setImageResource(R.drawable.loading_progress);
            AnimationDrawable mAnimationDrawable = (AnimationDrawable) imageView.getDrawable();
            mAnimationDrawable.start();
        }
    }
    private void stopAn() {
        if ( imageView != null) {
            imageView.setImageResource(R.drawable.loading_progress);
            AnimationDrawable mAnimationDrawable = (AnimationDrawable) imageView.getDrawable();
            mAnimationDrawable.stop();
        }
    }
}
