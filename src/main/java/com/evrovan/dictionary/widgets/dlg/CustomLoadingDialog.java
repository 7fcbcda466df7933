/*
 * Shows an untitled loading dialog with two text lines that callers may set before or after it is
 * built. Until onCreate looks up the TextViews, the setters keep the text in fields, and onCreate
 * then copies it into the views. Touches outside the dialog do not cancel it, and each show
 * stretches it to the display width.
 */
package com.evrovan.dictionary.widgets.dlg;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Window;
import android.widget.TextView;

import com.evrovan.dictionary.R;

public class CustomLoadingDialog extends Dialog {
    
    private Activity mActivity;
    private TextView msgTv;
    private int mMsgResId;
    
    private String mMsgStr;

    private TextView pleaseWait;

    private int mSecondMsgResId;

    private String mSecondMsgStr;

    
    public CustomLoadingDialog(Activity activity) {
        super(activity, R.style.dialog);
        mActivity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
    }
    
    /**
     * Before onCreate has found the view, the text is only stored, and a later call overwrites it,
     * so the last value set wins.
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
        setContentView(R.layout.dialog_loading);
        setTitle(null);
        initView();
        // A stored resource id takes priority over a stored string: after setMessage("Loading")
        // and then setMessage(R.string.x), the resource text is shown. Null or empty strings are
        // skipped, so the layout's own text stays.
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
        pleaseWait = (TextView)findViewById(R.id.please_wait);
    }
    
    public TextView getPleaseWait() {
        if(pleaseWait == null)
            pleaseWait = (TextView)findViewById(R.id.message);
        return pleaseWait;
    }

    /**
     * The window is widened after super.show(), which runs onCreate on the first show, so
     * params.width is set to the display width in pixels on every call.
     */
    public void show() {
        super.show();
        
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        android.view.WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = display.getWidth();
        getWindow().setAttributes(params);
    }
}
