/*
 * Builds a two-button confirmation dialog whose title, message, summary, button labels and cancel
 * button can be set before or after it is created. Each setter writes straight to its view once
 * onCreate has bound the views; before that it stores the value in a field that onCreate applies
 * after inflating dialog_alert. Cancel calls onCancel and OK calls onMessage(null) on the
 * DialogCallback, and both then go through the overridden dismiss, which calls onDismiss first.
 * The static helpers build a dialog with no title bar and either show it at once or return it for
 * the caller to show.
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

public class CustomAlertCallbackDialog extends Dialog implements View.OnClickListener {

    /**
     * Starts as the generic tips string, so onCreate always puts a title into the title view
     * unless setTitle stored a different non-zero id.
     */
    private int mTitleResId = R.string.tips;

    /**
     * Pending message resource. If both this and mMsgInfo are set before creation, onCreate uses
     * this one and ignores the string.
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
     * Set when removeCancelBtn runs before the views exist; onCreate checks it as its last step.
     */
    private boolean mPendingRemoveCancel = false;

    /**
     * When true, the back key counts as a cancel click while the cancel button is visible and
     * enabled.
     */
    private boolean mIsBackPerfomNegative = false;

    private DialogCallback mCallback;

    private boolean isShowTitleBar = true;
    /**
     * Read only in onCreate, so dontNeedCancelBtn has no effect once the dialog has been created.
     */
    private boolean mNeedCancelBtn=true;

    /***
     *  是否需要取消按钮，默认需要取消按钮
     */
    public void dontNeedCancelBtn(){
        // Unlike removeCancelBtn, this hides only the cancel button in onCreate and leaves the
        // divider showing.
        this.mNeedCancelBtn=false;
    }

    /***
     *          Description: 创建Dialog
     * @param context
     * @param message
     * @param callback
     */

    public static void showDialogWithoutTitle(Context context, String message, DialogCallback callback) {
        showDialogWithoutTitle(context, message, R.string.ok, R.string.cancel, callback);
    }

    /**
     * Any exception from construction or show is caught and dropped, so on failure nothing appears
     * and the caller gets no signal. requestWindowFeature runs here before show(), which is when
     * onCreate sets the content view.
     */
    public static void showDialogWithoutTitle(Context context, String message, int okBtnResid, int cancelBtnResid, DialogCallback callback) {
        try {
            CustomAlertCallbackDialog alrDialog = null;
            alrDialog = new CustomAlertCallbackDialog(context);
            alrDialog.setCanceledOnTouchOutside(true);
            alrDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alrDialog.setMessage(message);
            alrDialog.setBtnResId(okBtnResid, cancelBtnResid);
            alrDialog.setTitleBarVisible(false);
            alrDialog.setDialogCallback(callback);
            alrDialog.show();
        } catch (Exception e) {
        }

    }

    /**
     * Same setup without show(), so the caller must show the result. Returns null if setup throws.
     * The EmptyDialogCallback is stored as the DialogCallback.
     */
    public static CustomAlertCallbackDialog genDialogWithoutTitle(Context context, String message, int okBtnResid, int cancelBtnResid, EmptyDialogCallback callback) {
        CustomAlertCallbackDialog alrDialog = null;
        try {
            alrDialog = new CustomAlertCallbackDialog(context);
            alrDialog.setCanceledOnTouchOutside(true);
            alrDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alrDialog.setMessage(message);
            alrDialog.setBtnResId(okBtnResid, cancelBtnResid);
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
     * Applies the dialog style, lets outside touches close the dialog and drops the window title
     * feature before any content is set.
     */
    public CustomAlertCallbackDialog(Context context) {
        super(context, R.style.dialog);
        setCanceledOnTouchOutside(true);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * A zero id is ignored. Before onCreate the id is stored in mTitleResId; afterwards it goes
     * straight into the title view.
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
     * Null or empty text is ignored, so this method cannot clear a message.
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
     * Called after creation, this also makes the summary visible. Called before, it stores the id,
     * and onCreate shows it.
     */
    public void setSummary(int summaryResId){
        if (0 != summaryResId) {
            if (null != summaryTv) {
                summaryTv.setText(summaryResId);
                summaryTv.setVisibility(View.VISIBLE);
            } else {
                mSummaryResId = summaryResId;
            }
        }
    }

    /**
     * Not stored for later: if summaryTv is not bound yet, the colour is dropped.
     */
    public void setSummaryTextColor(int color){
        if(null != summaryTv){
            summaryTv.setTextColor(color);
        }
    }

    /**
     * Both ids must be non-zero. If either is 0 neither label changes; for example
     * setBtnResId(R.string.ok, 0) keeps the layout's own texts.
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
     * performClick goes through onClick, so the callback gets onCancel and then onDismiss, the
     * same as for a tap.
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
        // A null literal picks Dialog's setTitle(CharSequence) overload, not the int override in
        // this class.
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

        // The summary stays hidden unless an id was stored before creation.
        if(0 != mSummaryResId){
            setSummary(mSummaryResId);
            summaryTv.setVisibility(View.VISIBLE);
        }else{
            summaryTv.setVisibility(View.GONE);
        }

        // Stored labels are applied only as a pair, matching the both-or-neither rule in
        // setBtnResId.
        if(0 != mOkResId && 0 != mCancelResId){
            okBtn.setText(mOkResId);
            cancelBtn.setText(mCancelResId);
        }

        if(!mNeedCancelBtn){
            cancelBtn.setVisibility(View.GONE);
        }

        // The static helpers turn the title bar off; a dialog built with the constructor alone
        // keeps it.
        if(isShowTitleBar){
            findViewById(R.id.dlg_titlebar).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.dlg_titlebar).setVisibility(View.GONE);
        }

        if(mPendingRemoveCancel){
            removeCancelBtnInternal();
        }
    }

    public void setTitleBarVisible(boolean isShow){
        this.isShowTitleBar = isShow;
    }

    /**
     * Must run after setContentView, because findViewById searches the inflated dialog_alert
     * layout.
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
     * Each branch calls its callback before dismiss, so listeners see onCancel or onMessage before
     * onDismiss. OK passes null because this dialog collects no input.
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
     * Before onCreate the views are null, so the request is recorded and carried out at the end of
     * onCreate. After onCreate the button and the divider are hidden at once.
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
     * Every close through this override, including both button clicks, calls onDismiss before the
     * window goes away.
     */
    @Override
    public void dismiss() {
        if (mCallback != null) {
            mCallback.onDismiss();
        }
        super.dismiss();
    }

    /**
     * If the context is a BaseActivity whose isFinishOrDestroy() returns true, show is skipped
     * silently and onCreate never runs. Any other context shows normally.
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
