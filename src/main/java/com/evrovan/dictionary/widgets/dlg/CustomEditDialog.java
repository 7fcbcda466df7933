/*
 * Shows a text-input dialog whose field is prefilled with the message and whose OK button returns
 * the trimmed input to the DialogCallback. The message TextView and the EditText are the same view
 * looked up twice, so setMessage fills the input and, once bound, moves the cursor to its end.
 * Values set before creation are stored and applied by onCreate after it inflates
 * dialog_change_item. Input is capped at 5000 characters, with a toast when the cap is reached.
 * Blank input on OK shows a toast and keeps the dialog open. Every close goes through the
 * overridden dismiss, which calls onDismiss first.
 */
package com.evrovan.dictionary.widgets.dlg;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evrovan.dictionary.R;
import com.evrovan.dictionary.base.BaseActivity;
import com.taltevel.common.util.ContextUtils;
import com.taltevel.common.util.ToastUtils;

public class CustomEditDialog extends Dialog implements View.OnClickListener {

    /**
     * Default title id, applied in onCreate when no other non-zero id was stored.
     */
    private int mTitleResId = R.string.tips;

    /**
     * Takes priority over mMsgInfo in onCreate when both were set before creation.
     */
    private int mMsgResId;
    private String mMsgInfo = "";
    // 提示信息
    private TextView titleTv;
    private TextView msgTv;//textview和edittext复用一个id
    private TextView summaryTv;
    private int mOkResId;
    private int mSummaryResId;
    private Button okBtn;

    private int mCancelResId;
    private Button cancelBtn;
    private View divider;
    /**
     * Replayed at the end of onCreate when removeCancelBtn was called before the views existed.
     */
    private boolean mPendingRemoveCancel = false;

    /**
     * When true, the back key presses the cancel button if it is visible and enabled.
     */
    private boolean mIsBackPerfomNegative = false;

    private DialogCallback mCallback;

    private boolean isShowTitleBar = true;

    /**
     * The same R.id.message view as msgTv, held as an EditText for filters, cursor placement and
     * reading the input.
     */
    private EditText editText;

    /**
     * Kept for the toasts shown by the text watcher and by onClick.
     */
    private Context mContext = null;

    /**
     * Passes the EmptyDialogCallback on as a DialogCallback to the five-argument overload, with
     * the default OK and cancel labels.
     */
    public static void showDialogWithoutTitle(Context context, String msg, EmptyDialogCallback callback) {
        showDialogWithoutTitle(context, msg, R.string.ok, R.string.cancel, callback);
    }

    /**
     * Exceptions during setup or show are caught and dropped, so a failure leaves nothing on
     * screen.
     */
    public static void showDialogWithoutTitle(Context context, String msg, int okRid, int cancelRid, DialogCallback callback) {
        try {
            CustomEditDialog alrDialog = null;
            alrDialog = new CustomEditDialog(context);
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
     * Returns the input with leading and trailing whitespace removed; for example "  word " gives
     * "word". editText is bound in onCreate, so call this only after the dialog is created.
     */
    public String getETText() {
        return editText.getText().toString().trim();
    }

    /**
     * Configures the dialog without showing it. Returns null if setup throws.
     */
    public static CustomEditDialog genDialogWithoutTitle(Context context, String msg, int okRid, int cancelRid, EmptyDialogCallback callback) {
        CustomEditDialog alrDialog = null;
        try {
            alrDialog = new CustomEditDialog(context);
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
    public void setDialogCallback(DialogCallback callback) {
        this.mCallback = callback;
    }

    /**
     * Stores the context for later toasts, then drops the title feature before any content is set.
     */
    public CustomEditDialog(Context context) {
        super(context, R.style.dialog);
        mContext = context;
        setCanceledOnTouchOutside(true);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setTitle(int titleId) {
        // Zero is ignored. The id is stored for onCreate until titleTv is bound.
        if (titleId != 0) {
            if (null != titleTv) {
                titleTv.setText(titleId);
            } else {
                mTitleResId = titleId;
            }

        }

    }

    /**
     * Writing to msgTv fills the input field, since both fields are one view. The cursor moves to
     * the end only after creation; before it, editText is null and the text is just stored.
     */
    public void setMessage(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            if (null != msgTv) {
                msgTv.setText(msg);
            } else {
                mMsgInfo = msg;
            }
            if (null != editText) {
                editText.setSelection(editText.length());
            }
        }
    }

    /**
     * Unlike the string overload, this does not move the cursor, so it stays where it was placed
     * earlier.
     */
    public void setMessage(int msg) {
        if (0 != msg) {
            if (null != msgTv) {
                msgTv.setText(msg);
            } else {
                mMsgResId = msg;
            }
        }
    }

    /**
     * A summary set after creation is made visible here; one set before creation is shown by
     * onCreate.
     */
    public void setSummary(int rid) {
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
     * Not stored: a colour set before summaryTv is bound is lost.
     */
    public void setSummaryTextColor(int color) {
        if (null != summaryTv) {
            summaryTv.setTextColor(color);
        }
    }

    /**
     * Requires both ids to be non-zero; otherwise the layout's labels stay.
     */
    public void setBtnResId(int ok, int cancel) {
        if (cancel != 0 && ok != 0) {
            if (null != cancelBtn) {
                cancelBtn.setText(cancel);
            } else {
                mCancelResId = cancel;
            }
            if (null != okBtn) {
                okBtn.setText(ok);
            } else {
                mOkResId = ok;
            }
        }

    }

    public void setBackPerformNegativeBtnClick(boolean performBackClick) {
        mIsBackPerfomNegative = performBackClick;
    }

    /**
     * The redirected click goes through onClick, giving onCancel and then onDismiss.
     */
    @Override
    public void onBackPressed() {
        if (mIsBackPerfomNegative && null != cancelBtn && cancelBtn.getVisibility() == View.VISIBLE && cancelBtn.isEnabled()) {
            cancelBtn.performClick();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_change_item);
        // null selects Dialog's setTitle(CharSequence), not the int override.
        setTitle(null);

        // Binds the views before the stored values are applied, so the setMessage calls below
        // reach the EditText and move the cursor.
        initView();
        // 初始化
        if (0 != mMsgResId) {
            setMessage(mMsgResId);
        } else if (!TextUtils.isEmpty(mMsgInfo)) {
            setMessage(mMsgInfo);
        }
        if (0 != mTitleResId) {
            setTitle(mTitleResId);
        }

        // The summary is hidden unless an id was stored before creation.
        if (0 != mSummaryResId) {
            setSummary(mSummaryResId);
            summaryTv.setVisibility(View.VISIBLE);
        } else {
            summaryTv.setVisibility(View.GONE);
        }

        // Stored labels are applied only as a pair.
        if (0 != mOkResId && 0 != mCancelResId) {
            okBtn.setText(mOkResId);
            cancelBtn.setText(mCancelResId);
        }

        // The static helpers hide the title bar; a dialog built directly keeps it.
        if (isShowTitleBar) {
            findViewById(R.id.dlg_titlebar).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.dlg_titlebar).setVisibility(View.GONE);
        }

        if (mPendingRemoveCancel) {
            removeCancelBtnInternal();
        }
    }

    public void setTitleBarVisible(boolean isShow) {
        this.isShowTitleBar = isShow;
    }

    /**
     * Looks up R.id.message twice, once as a TextView and once as an EditText, so both fields
     * refer to one view.
     */
    private void initView() {
        titleTv = (TextView) findViewById(R.id.title);
        msgTv = (TextView) findViewById(R.id.message);
        editText = (EditText) findViewById(R.id.message);
        summaryTv = (TextView) findViewById(R.id.summary);
        okBtn = (Button) findViewById(R.id.ok_btn);
        cancelBtn = (Button) findViewById(R.id.cancel_btn);
        divider = findViewById(R.id.divider);
        cancelBtn.setOnClickListener(this);
        okBtn.setOnClickListener(this);

        // The length filter keeps only as much of an edit as fits in 5000 characters; for example,
        // pasting 5200 characters into an empty field keeps 5000.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5000)});
        // Places the cursor at the end of whatever text the layout holds now; setMessage moves it
        // again after the message is filled in.
        editText.setSelection(editText.length());
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs only when ContextUtils.isValid(mContext) returns true. Because the filter
                // stops the length at 5000, the >= test fires when the field reaches exactly 5000
                // and again on each later change while it stays full.
                if (ContextUtils.isValid(mContext)) {
                    try {
                        if (editText.getText().length() >= 5000) {
                            ToastUtils.show(mContext, "文字长度超过5000字超出部分无法翻译");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel reports onCancel and closes without reading the input.
        if ((id == R.id.cancel_btn)) {
            //取消按钮
            if (mCallback != null) {
                mCallback.onCancel();
            }
            dismiss();
        } else if (R.id.ok_btn == id) {
            //确认按钮
            if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                // Input that is blank after trimming, such as "   ", gets a toast and no callback,
                // and the dialog stays open.
                ToastUtils.show(mContext, "内容不能为空");
            } else {
                if (mCallback != null) {
                    // Passes the same trimmed text that getETText returns, then closes.
                    mCallback.onMessage(editText.getText().toString().trim());
                }
                dismiss();
            }
        }
    }

    /**
     * Hides the button and divider at once if both are bound; otherwise onCreate hides them later
     * through mPendingRemoveCancel.
     */
    public void removeCancelBtn() {
        if (null != cancelBtn && null != divider) {
            removeCancelBtnInternal();
        } else {
            mPendingRemoveCancel = true;
        }
    }

    private void removeCancelBtnInternal() {
        if (null != cancelBtn) {
            cancelBtn.setVisibility(View.GONE);
        }
        if (null != divider) {
            divider.setVisibility(View.GONE);
        }
    }

    /**
     * Calls onDismiss before the window closes, including after an OK with valid input or a
     * cancel.
     */
    @Override
    public void dismiss() {
        if (mCallback != null) {
            mCallback.onDismiss();
        }
        super.dismiss();
    }

    /**
     * When the context is a BaseActivity whose isFinishOrDestroy() returns true, nothing is shown
     * and no error is raised.
     */
    @Override
    public void show() {
        if (getContext() instanceof BaseActivity) {
            if (!((BaseActivity) getContext()).isFinishOrDestroy()) {
                super.show();
            }
        } else {
            super.show();
        }

    }
}
