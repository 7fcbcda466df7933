/*
 * Collects feedback text and an optional contact from the user and sends them, with the query word
 * and an entry type, through a reportFeedback request. The startFeedback overloads fill in empty
 * strings for a missing query word and title and pack the type, word and title as extras; initView
 * reads them back and defaults the type to TYPE_MINE. Two text watchers swap a gray button for the
 * commit button depending on whether the feedback text is blank. Commit sends only when a network
 * is connected, and on success the fields are cleared, the keyboard is hidden and the screen
 * closes.
 */
package com.evrovan.dictionary.home.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.evrovan.dictionary.R;
import com.evrovan.dictionary.base.BaseActivity;
import com.evrovan.dictionary.bean.NormalStatus;
import com.evrovan.dictionary.callback.ResponseListener;
import com.evrovan.dictionary.callback.SogouApi;
import com.evrovan.dictionary.utils.JsonHelper;
import com.evrovan.dictionary.utils.NetworkUtils;
import com.taltevel.common.util.ToastUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 意见反馈页面
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys shared by startFeedback, which writes them, and initView, which reads
     * them.
     */
    public static final String KEY_QUERY_WORD = "key_query_word";
    public static final String KEY_TITLE = "key_title";
    public static final String FEED_TYPE = "feed_type";


    /**
     * Entry types sent as the last argument of the request JSON; TYPE_MINE is used when the extra
     * is absent.
     */
    public static final int TYPE_OXFORD = 1;
    public static final int TYPE_CHINESE = 2;
    public static final int TYPE_TRAN_TAB = 3;
    public static final int TYPE_MACHINE_TRAN = 4;
    public static final int TYPE_CAMERA = 5;
    public static final int TYPE_MINE = 6;

    /**
     * Delegates with an empty query word, which reaches the four-argument overload with an empty
     * title as well.
     */
    public static void startFeedback(Context context, @FeedbackType int type) {
        startFeedback(context, type, "");
    }

    public static void startFeedback(Context context, @FeedbackType int type, String queryText) {
        startFeedback(context, type,  queryText, "");
    }

    public static void startFeedback(Context context, @FeedbackType int type, String queryText, String title) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        intent.putExtra(FEED_TYPE, type);
        intent.putExtra(KEY_QUERY_WORD, queryText);
        intent.putExtra(KEY_TITLE, title);
        context.startActivity(intent);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface FeedbackType {
    }

    View grayBtn;

    View commitBtn;

    EditText ideadET;

    EditText contactET;

    View backBtn;

    private TextView mTitleView;

    /**
     * Filled from the FEED_TYPE extra and sent unchanged with the feedback.
     */
    private int mEnterType;
    /**
     * May be null when the extra was never set; loadData replaces null with an empty string before
     * sending.
     */
    private String mQueryWord;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onBaseCreateDone(Bundle savedInstanceState) {
        initView();
    }

    @Override
    protected int getLayouId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected String canceRequestTag() {
        return FeedbackActivity.class.getSimpleName();
    }

    private void initView() {
        Intent intent = getIntent();
        mTitleView = (TextView) findViewById(R.id.tv_title);
        if (intent != null) {
            mEnterType = intent.getIntExtra(FEED_TYPE, TYPE_MINE);
            mQueryWord = intent.getStringExtra(KEY_QUERY_WORD);
            // The title view keeps its layout text unless a non-empty title was passed; the
            // shorter overloads pass an empty title and so leave it alone.
            if (!TextUtils.isEmpty(intent.getStringExtra(KEY_TITLE))) {
                mTitleView.setText(intent.getStringExtra(KEY_TITLE));
            }
        }
        backBtn = findViewById(R.id.iv_btn_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // grayBtn stands where commitBtn would be while the feedback text is blank; only commitBtn
        // gets a click listener.
        grayBtn = findViewById(R.id.feedback_btn);
        commitBtn = findViewById(R.id.feedback_btn_commit);
        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection no request is made, and only a toast is shown.
                if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
                    loadData();
                } else {
                    ToastUtils.show(getApplication(), R.string.no_network_alert);
                }
            }
        });

        ideadET = (EditText) findViewById(R.id.feedback_idea_et);
        ideadET.addTextChangedListener(ideaWatcher);
        contactET = (EditText) findViewById(R.id.feedback_contact_et);
        contactET.addTextChangedListener(contactWatcher);
    }

    private TextWatcher ideaWatcher = new TextWatcher() {

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void afterTextChanged(Editable s) {

            // Whitespace-only text counts as empty because of trim; for example, three spaces keep
            // the gray button showing.
            if (!TextUtils.isEmpty(ideadET.getText().toString().trim())) {
                grayBtn.setVisibility(View.GONE);
                commitBtn.setVisibility(View.VISIBLE);
            } else {
                grayBtn.setVisibility(View.VISIBLE);
                commitBtn.setVisibility(View.GONE);
            }
        }
    };

    private TextWatcher contactWatcher = new TextWatcher() {

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void afterTextChanged(Editable s) {
            // Reacts to edits of the contact field but still tests only the feedback text, so a
            // contact alone never shows the commit button.
            if (!TextUtils.isEmpty(ideadET.getText().toString().trim())) {
                grayBtn.setVisibility(View.GONE);
                commitBtn.setVisibility(View.VISIBLE);
            } else {
                grayBtn.setVisibility(View.VISIBLE);
                commitBtn.setVisibility(View.GONE);
            }
        }
    };

    /**
     * 向服务器发送请求,传输用户意见以及联系方式,然后取得服务器返回的请求结果
     */
    private void loadData() {

        // For example, when the screen was opened without a query word extra, an empty string is
        // sent instead of null.
        if (mQueryWord == null) {
            mQueryWord = "";
        }
        // Both fields are trimmed before buildSearchRequestJson packs them with the query word and
        // entry type. The request is tagged with the same string canceRequestTag returns.
        SogouApi.reportFeedback(
                JsonHelper.buildSearchRequestJson(mQueryWord, ideadET.getText()
                        .toString().trim(), contactET.getText().toString().trim(), mEnterType).toString(),
                new ResponseListener<NormalStatus>() {

                    @Override
                    public void onError(int errorCode, String errorMessage) {

                    }

                    @Override
                    public void onSuccess(NormalStatus status) {
                        ToastUtils.show(getApplicationContext(), R.string.thanks_for_feedback);
                        // hideInput needs ideadET's window token, so it runs before finish closes
                        // the screen.
                        hideInput();
                        ideadET.setText("");
                        contactET.setText("");
                        finish();
                    }
                }, canceRequestTag());
    }


    /**
     * Hides the soft keyboard for the window that holds the feedback field.
     */
    private void hideInput() {
        InputMethodManager inputMethodManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(ideadET.getWindowToken(), 0);
    }


    @Override
    public void onClick(View v) {

    }

}
