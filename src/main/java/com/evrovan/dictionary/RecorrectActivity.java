/*
 * A screen where the user writes a correction for a translation and sends it. jumpRecorrect packs
 * the word, query and type into the intent. onBaseCreateDone reads them back, wires the back and
 * confirm buttons and the input field, and raises the keyboard after 500 ms. The confirm button
 * shows only while the field has text. submit rejects input that is blank after trimming;
 * otherwise loadData builds the correction JSON and sends it. On success a thanks toast shows and
 * the screen closes. Errors leave it open with no message.
 */
package com.evrovan.dictionary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.dictionary.base.BaseActivity;
import com.evrovan.dictionary.bean.NormalStatus;
import com.evrovan.dictionary.callback.ResponseListener;
import com.evrovan.dictionary.callback.SogouApi;
import com.evrovan.dictionary.utils.DisplayUtils;
import com.evrovan.dictionary.utils.JsonHelper;
import com.taltevel.common.util.ToastUtils;

public class RecorrectActivity extends BaseActivity implements View.OnClickListener {

    public static final String TRANSLATE_STRING="recorrect_string";
    public static final String TRANSLATE_FROM="recorrect_from";
    public static final String TRANSLATE_TO="recorrect_to";
    public static final String TRANSLATE_TYPE="recorrect_type";

    private ImageView mBack;
    private TextView mCancelView;
    private TextView mConfirmView;
    /**
     * 意见反馈输入
     */
    private EditText mEditText;
    private String mTranslateString="";
    private String mFrom="";
    private String mTo="";

    /**
     * TYPE_TAB has the same value (3) as TYPE_MACHINE, so the two can't be told apart once read.
     * TYPE_TAB is the default when the intent has no type extra.
     */
    public static final int TYPE_OXFORD = 1;
    public static final int TYPE_CHINESE = 2;
    public static final int TYPE_MACHINE = 3;
    public static final int TYPE_TAB = 3;
    private int mType;

    /**
     * The word goes under TRANSLATE_FROM and querystr under TRANSLATE_TO.
     */
    public static void jumpRecorrect(Context context,String word, String querystr,int type) {
        Intent intent = new Intent(context, RecorrectActivity.class);
        intent.putExtra(TRANSLATE_FROM,word);
        intent.putExtra(TRANSLATE_TO, querystr);
        intent.putExtra(TRANSLATE_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void onBaseCreateDone(Bundle savedInstanceState) {
        setContentView(R.layout.activity_recorrect);
        mTranslateString=getIntent().getStringExtra(TRANSLATE_STRING);
        mFrom=getIntent().getStringExtra(TRANSLATE_FROM);
        mTo=getIntent().getStringExtra(TRANSLATE_TO);
        mType=getIntent().getIntExtra(TRANSLATE_TYPE, TYPE_TAB);
        mBack = (ImageView) findViewById(R.id.back);
        mBack.setOnClickListener(this);
        // The cancel and confirm views share one place: setCommitGone and setCommitVisible always
        // show exactly one of them.
        mCancelView = (TextView) findViewById(R.id.feedback_btn);
        mConfirmView = (TextView) findViewById(R.id.feedback_btn_commit);
        mConfirmView.setOnClickListener(this);
        mEditText = (EditText) findViewById(R.id.feedback_idea_et);

        mEditText.setImeOptions(EditorInfo.IME_ACTION_SEND);
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int action, KeyEvent keyEvent) {
                // Send, Done or a hardware Enter key-down only hides the keyboard and does not
                // submit. Returning false lets default handling continue.
                if (action == EditorInfo.IME_ACTION_SEND ||
                        action == EditorInfo.IME_ACTION_DONE ||
                        (keyEvent != null && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode()
                                && KeyEvent.ACTION_DOWN == keyEvent.getAction())) {
                    DisplayUtils.hideInput(mEditText);
                }
                return false;
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The field's current text decides the visibility, so clearing it by any means
                // brings the cancel view back.
                String alphabet = mEditText.getText().toString();
                if (TextUtils.isEmpty(alphabet)) {
                    setCommitGone();
                } else {
                    setCommitVisible();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The keyboard request is queued on the edit text and runs 500 ms after creation.
        mEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                showInput();
            }
        }, 500);
    }

    @Override
    protected int getLayouId() {
        return R.layout.activity_recorrect;
    }

    @Override
    protected String canceRequestTag() {
        // The same tag is passed to reportCorrection in loadData, so the correction request is
        // filed under this activity's tag.
        return RecorrectActivity.class.getSimpleName();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.back) {
            finishAct();
        } else if (R.id.feedback_btn_commit == viewId) {
            submit();
        }
    }

    private void finishAct() {
        DisplayUtils.hideInput(mEditText);
        RecorrectActivity.this.finish();
    }

    private void showInput() {
        mEditText.setFocusable(true);
        mEditText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED shows the soft keyboard even though the field was not touched.
        inputManager.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
    }

    private void setCommitVisible() {
        mCancelView.setVisibility(View.GONE);
        mConfirmView.setVisibility(View.VISIBLE);
    }

    private void setCommitGone() {
        mConfirmView.setVisibility(View.GONE);
        mCancelView.setVisibility(View.VISIBLE);
    }

    private void loadData(){

        ResponseListener<NormalStatus> listener = new ResponseListener<NormalStatus>() {
            @Override
            public void onSuccess(NormalStatus udpate) {
                ToastUtils.show(getApplicationContext(), R.string.thanks_for_feedback);
                finishAct();
            }

            // Empty on purpose: a failed report leaves the screen and the typed text as they are.
            @Override
            public void onError(int error, String msg) {
            }
        };

        // The input is trimmed before it goes into the JSON, and an empty string fills the fifth
        // field.
        SogouApi.reportCorrection(JsonHelper.buildCorrectionJson(mTranslateString, mEditText.getText().toString().trim(),mFrom,mTo,"",mType).toString(), listener, RecorrectActivity.class.getSimpleName());

    }

    private void submit() {
        // Whitespace-only input counts as empty and only shows a toast.
        if (TextUtils.isEmpty(mEditText.getText().toString().trim())) {
            Toast.makeText(RecorrectActivity.this, R.string.input_cant_empty, Toast.LENGTH_SHORT).show();
        } else {
            loadData();
        }
    }
}
