/*
 * Shows a confirmation dialog with a message and OK and cancel buttons. Values set before the
 * dialog is created are stored in fields and applied by onCreate after it inflates dialog_alert;
 * values set afterwards go straight to the views. OK reports onMessage(null) and cancel reports
 * onCancel to the DialogCallback, and each then closes through the overridden dismiss, which calls
 * onDismiss first. The static helpers hide the title bar and either show the dialog at once or
 * hand it back unshown.
 */
package com.evrovan.dictionary.widgets.dlg;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.evrovan.dictionary.R;
import com.evrovan.dictionary.base.BaseActivity;

public class CustomAlertDialog extends Dialog implements View.OnClickListener {

    /**
     * Default title id, so a title is always applied in onCreate even if setTitle is never called.
     */
    private int mTitleResId = R.string.tips;

    /**
     * If set before creation, this takes priority over mMsgInfo in onCreate.
     */
    private int mMsgResId;
    private String mMsgInfo = "";
    // 提示信息
    private TextView titleTv;
    private TextView msgTv;
    private TextView summaryTv;
    private int mOkResId;
    private int mSummaryResId;
    private Button okBtn;

    private int mCancelResId;
    private Button cancelBtn;
    private View divider;
    /**
     * Records a removeCancelBtn call made before the views were bound; it is applied as the final
     * step of onCreate.
     */
    private boolean mPendingRemoveCancel = false;

    /**
     * Enables routing the back key to the cancel button; see onBackPressed.
     */
    private boolean mIsBackPerfomNegative = false;

    private DialogCallback mCallback;

    private boolean isShowTitleBar = true;

    /**
     *          Description: 创建Dialog
     * @param context
     * @param msg
     * @param callback
     */

    public static void showDialogWithoutTitle(Context context, String msg, DialogCallback callback) {
        showDialogWithoutTitle(context, msg, R.string.ok, R.string.cancel, callback);
    }

    /**
     * Exceptions during setup or show are caught and ignored, so a failure shows nothing and the
     * caller is not told.
     */
    public static void showDialogWithoutTitle(Context context, String msg, int okRid, int cancelRid, DialogCallback callback) {
        try {
            CustomAlertDialog alrDialog = null;
            alrDialog = new CustomAlertDialog(context);
            alrDialog.setCanceledOnTouchOutside(true);
            alrDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alrDialog.setMessage(msg);
            alrDialog.setBtnResId(okRid, cancelRid);
            alrDialog.setTitleBarVisible(false);
            alrDialog.setDialogCallback(callback);
            alrDialog.show();
        } catch (Exception e) {
        }

    }

    /**
     * Returns the dialog configured but not shown, or null if setup threw. The EmptyDialogCallback
     * is kept as the DialogCallback.
     */
    public static CustomAlertDialog genDialogWithoutTitle(Context context, String msg, int okRid, int cancelRid, EmptyDialogCallback callback) {
        CustomAlertDialog alrDialog = null;
        try {
            alrDialog = new CustomAlertDialog(context);
            alrDialog.setCanceledOnTouchOutside(true);
            alrDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alrDialog.setMessage(msg);
            alrDialog.setBtnResId(okRid, cancelRid);
            alrDialog.setTitleBarVisible(false);
            alrDialog.setDialogCallback(callback);
        } catch (Exception e) {
            alrDialog = null;
        }
        return alrDialog;
    }

    /***
     *      Description: 设置回调
     * @param callback
     */
    public void setDialogCallback(DialogCallback callback){
        this.mCallback=callback;
    }

    /**
     * The window title feature is requested here, before onCreate sets any content.
     */
    public CustomAlertDialog(Context context) {
        super(context, R.style.dialog);
        setCanceledOnTouchOutside(true);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Ignores 0. Stores the id for onCreate while titleTv is unbound; otherwise writes it
     * directly.
     */
    @Override
    public void setTitle(int titleId) {
        if(titleId != 0){
            if(null != titleTv){
                titleTv.setText(titleId);
            }else{
                mTitleResId = titleId;
            }

        }

    }

    /**
     * Null or empty strings leave the current message unchanged.
     */
    public void setMessage(String msg){
        if(!TextUtils.isEmpty(msg)){
            if(null != msgTv){
                msgTv.setText(msg);
            }else{
                mMsgInfo = msg;
            }
        }
    }

    public void setMessage(int msg) {
        if(0 != msg){
            if(null != msgTv){
                msgTv.setText(msg);
            }else{
                mMsgResId = msg;
            }
        }
    }

    /**
     * After creation this also shows the hidden summary view; before creation the id waits for
     * onCreate.
     */
    public void setSummary(int rid){
        if (0 != rid) {
            if (null != summaryTv) {
                summaryTv.setText(rid);
                summaryTv.setVisibility(View.VISIBLE);
            } else {
                mSummaryResId = rid;
            }
        }
    }

    /**
     * Works only after onCreate has bound summaryTv; an earlier call is lost.
     */
    public void setSummaryTextColor(int color){
        if(null != summaryTv){
            summaryTv.setTextColor(color);
        }
    }

    /**
     * Changes nothing unless both ids are non-zero, so a single label cannot be changed on its
     * own.
     */
    public void setBtnResId(int ok, int cancel){
        if(cancel != 0 && ok != 0){
            if(null != cancelBtn){
                cancelBtn.setText(cancel);
            }else{
                mCancelResId = cancel;
            }
            if(null != okBtn){
                okBtn.setText(ok);
            }else{
                mOkResId = ok;
            }
        }

    }

    public void setBackPerformNegativeBtnClick(boolean performBackClick){
        mIsBackPerfomNegative = performBackClick;
    }

    /**
     * A back press turns into a cancel click only when enabled and the cancel button is visible
     * and enabled. Otherwise the normal back handling runs.
     */
    @Override
    public void onBackPressed() {
        if(mIsBackPerfomNegative && null != cancelBtn && cancelBtn.getVisibility() == View.VISIBLE && cancelBtn.isEnabled()){
            cancelBtn.performClick();
        }else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_alert);
        // null resolves to Dialog's setTitle(CharSequence), not this class's int override.
        setTitle(null);

        initView();
        // 初始化
        if(0 != mMsgResId){
            setMessage(mMsgResId);
        } else if(!TextUtils.isEmpty(mMsgInfo)){
            setMessage(mMsgInfo);
        }
        if(0 != mTitleResId){
            setTitle(mTitleResId);
        }

        // Without a stored summary id the summary view is hidden.
        if(0 != mSummaryResId){
            setSummary(mSummaryResId);
            summaryTv.setVisibility(View.VISIBLE);
        }else{
            summaryTv.setVisibility(View.GONE);
        }

        // Labels stored by setBtnResId are applied only together.
        if(0 != mOkResId && 0 != mCancelResId){
            okBtn.setText(mOkResId);
            cancelBtn.setText(mCancelResId);
        }

        if(isShowTitleBar){
            findViewById(R.id.dlg_titlebar).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.dlg_titlebar).setVisibility(View.GONE);
        }

        // Done last, so a removal requested before creation hides the button and divider after the
        // rest of the setup.
        if(mPendingRemoveCancel){
            removeCancelBtnInternal();
        }
    }

    public void setTitleBarVisible(boolean isShow){
        this.isShowTitleBar = isShow;
    }

    /**
     * Depends on setContentView having run first. Both buttons share this dialog's onClick.
     */
    private void initView() {
        titleTv = (TextView) findViewById(R.id.title);
        msgTv = (TextView) findViewById(R.id.message);
        summaryTv = (TextView) findViewById(R.id.summary);
        okBtn = (Button) findViewById(R.id.ok_btn);
        cancelBtn = (Button) findViewById(R.id.cancel_btn);
        divider = findViewById(R.id.divider);
        cancelBtn.setOnClickListener(this);
        okBtn.setOnClickListener(this);
    }

    /**
     * OK sends null to onMessage since there is no input to return. Both branches call the
     * callback, then dismiss, which calls onDismiss.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if ((id == R.id.cancel_btn)) {
            //取消按钮
            if(mCallback!=null){
                mCallback.onCancel();
            }
            this.dismiss();
        } else if (R.id.ok_btn == id) {
            //确认按钮
            if (mCallback != null) {
                mCallback.onMessage(null);
            }
            this.dismiss();
        }
    }

    /**
     * If the button or divider is not bound yet, the removal is deferred to onCreate through
     * mPendingRemoveCancel.
     */
    public void removeCancelBtn(){
        if(null != cancelBtn && null != divider){
            removeCancelBtnInternal();
        }else{
            mPendingRemoveCancel = true;
        }
    }

    private void removeCancelBtnInternal(){
        if(null != cancelBtn){
            cancelBtn.setVisibility(View.GONE);
        }
        if(null != divider){
            divider.setVisibility(View.GONE);
        }
    }

    /**
     * onDismiss fires before the window closes, on every path that calls this method.
     */
    @Override
    public void dismiss() {
        if (mCallback != null) {
            mCallback.onDismiss();
        }
        super.dismiss();
    }

    /**
     * Skips showing, with no error, when the context is a BaseActivity whose isFinishOrDestroy()
     * returns true.
     */
    @Override
    public void show() {
        if(getContext() instanceof BaseActivity){
            if(!((BaseActivity)getContext()).isFinishOrDestroy()){
                super.show();
            }
        }else{
            super.show();
        }

    }
}
