/*
 * Runs a word-lookup screen where a word is either typed or dictated. While the field is empty it
 * shows stored history, and once it has text it shows live suggestions. Each text change goes
 * through mWatcher to SpeechInputPresenter, which answers through the EditView callbacks (history,
 * suggestions, dictated text, volume). Every way of picking a word ends in jumpToDetail, which
 * opens TextTranslatorActivity. The launching intent's entry type decides whether the keyboard or
 * the slide-in voice panel comes first, and onNewIntent can switch it later. mPresenter is created
 * in onBaseCreateDone, and every other method that calls it needs that to have run.
 */
package com.evrovan.dictionary.edit;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.nineoldandroids.view.ViewHelper;
import com.evrovan.dictionary.MainApplication;
import com.evrovan.dictionary.R;
import com.evrovan.dictionary.base.BaseActivity;
import com.evrovan.dictionary.base.Presenter;
import com.evrovan.dictionary.bean.StringHolder;
import com.evrovan.dictionary.bean.TranslateRecord;
import com.evrovan.dictionary.event.TitleHolder;
import com.evrovan.dictionary.home.trans.SuggestionAdapter;
import com.evrovan.dictionary.translate.TextTranslatorActivity;
import com.evrovan.dictionary.utils.NetworkUtils;
import com.evrovan.dictionary.utils.StateChecker;
import com.evrovan.dictionary.widgets.VoiceViewChangeHelper;
import com.evrovan.dictionary.widgets.dlg.CustomAlertCallbackDialog;
import com.evrovan.dictionary.widgets.dlg.DialogCallback;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One onClick handler serves every clickable view set up in initView, dispatching on the view id.
 */
public class EditActivity extends BaseActivity implements View.OnClickListener, EditContract.EditView {
    private static final String TAG = EditActivity.class.getSimpleName();
    /**
     * Length in milliseconds of both the slide-in and the slide-out of the voice panel.
     */
    private static final int ANIM_DURATION = 250;

    public static final String EDIT_TEXT = "edit_text";

    /**
     * Intent extra keys, read both in onBaseCreateDone and in onNewIntent.
     */
    public static final String COPY_WORD = "COPY_WORD";

    public static final String ENTER_TYPE = "ENTER_TYPE";
    public static final String EDIT_NEED_CLEAR = "EDIT_NEED_CLEAR";

    /**
     * ENTER_TEXT is the fallback whenever the ENTER_TYPE extra is missing.
     */
    public static final int ENTER_TEXT = 1001;
    public static final int ENTER_VOICE = 1002;

    private static final int EDIT_CODE = 928;

    /**
     * Prefix joined in front of each dictation result in showEditText. Only startRecord writes it,
     * resetting it to empty, so each result replaces the field's text.
     */
    String mCurrentString = "";

    SuggestionAdapter mSuggestionAdapter;

    WordHistoryAdapter mHistoryAdapter;

    /**
     * Holds the latest slide animation; each show or hide builds a new one in its place.
     */
    ValueAnimator mAnimator;

    /**
     * Marks ints expected to be ENTER_TEXT or ENTER_VOICE; with SOURCE retention the marker is
     * dropped at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface EnterType {

    }

    /**
     * Returns null until onBaseCreateDone has created the presenter.
     */
    @Override
    protected Presenter getPresenter() {
        return mPresenter;
    }

    @Override
    protected int getLayouId() {
        return R.layout.activity_edit;
    }

    @Override
    protected String canceRequestTag() {
        return TAG;
    }

    EditText mEditView;
    View mDeleteView;
    TextView mCancelView;
    RecyclerView mSuggestionListView;
    RecyclerView mHistoryListView;
    View mVoiceLayout;
    View mCopyWrapper;
    TextView mEditCopyWord;
    View mClearView;
    VoiceViewChangeHelper mChangeHelper;
    View mErrorView;
    View mReloadView;

    /**
     * Created in onBaseCreateDone before any listener that calls it can fire.
     */
    SpeechInputPresenter mPresenter;

    CustomAlertCallbackDialog mDialog;

    /**
     * Read by switchLan to choose between restarting dictation in the other language and only
     * flipping the language setting; showListeningView sets it and stopListeningView, called from
     * onPause, clears it.
     */
    boolean mIsRecording = true;

    @EnterType
    int mEnterType;

    /**
     * Same as the four-argument form with needClear true, so the field is cleared on reuse.
     */
    public static void startEdit(Context context, @EnterType int enterType, String copyWord) {
        context.startActivity(getEditIntent(context, enterType, copyWord, true));
    }

    public static void startEdit(Context context, @EnterType int enterType, String copyWord, boolean needClear) {
        context.startActivity(getEditIntent(context, enterType, copyWord, needClear));
    }

    /**
     * copyWord may be null or empty, in which case onBaseCreateDone hides the copy row.
     */
    public static Intent getEditIntent(Context context, @EnterType int enterType, String copyWord, boolean needClear) {
        Intent intent = new Intent(context, EditActivity.class);
        intent.putExtra(ENTER_TYPE, enterType);
        intent.putExtra(EDIT_NEED_CLEAR, needClear);
        intent.putExtra(COPY_WORD, copyWord);

        return intent;
    }

    /**
     * Runs on the main thread for each TitleHolder event and shows the event's title in the copy
     * row; tapping that row then looks the word up.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showCopy(TitleHolder holder) {
        mCopyWrapper.setVisibility(View.VISIBLE);
        String word = holder.getTitle();
        mEditCopyWord.setText(word);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_edit:
                hideVoiceView();
                break;

            case R.id.edit_delete:
                mEditView.setText("");
                break;

            case R.id.edit_cancel:
                finish();
                break;

            // Looks up whatever the copy row currently shows, whether it came from the intent or
            // from showCopy.
            case R.id.edit_copy_word_wrapper:
                jumpToDetail(mEditCopyWord.getText().toString());
                break;

            case R.id.edit_list_clear:
                // Asks for confirmation only when there is history to clear; onClearClick opens
                // the dialog.
                if (mHistoryAdapter != null && mHistoryAdapter.getItems().size() > 0) {
                    mHistoryListener.onClearClick();
                }
                break;
            case R.id.net_click:
                // The error banner hides only once the network is back; otherwise a toast is shown
                // and the banner stays.
                if (NetworkUtils.isNetworkAvailable(this)) {
                    mErrorView.setVisibility(View.GONE);
                } else {
                    Toast.makeText(this, R.string.toast_error_net, Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.layout_audio_net_error:
                hideErrorView();
                break;
            default:
                break;

        }
    }

    @Override
    protected boolean isNeedBus() {
        return true;
    }

    /**
     * Looks up the views and wires their click listeners; it runs first in onBaseCreateDone
     * because every later step touches these fields.
     */
    private void initView() {
        mClearView = findViewById(R.id.edit_list_clear);
        mClearView.setOnClickListener(this);

        mEditView = (EditText) findViewById(R.id.edit_edit);
        mEditView.setOnClickListener(this);

        mCancelView = (TextView) findViewById(R.id.edit_cancel);
        mCancelView.setOnClickListener(this);

        mCopyWrapper = findViewById(R.id.edit_copy_word_wrapper);
        mCopyWrapper.setOnClickListener(this);
        mEditCopyWord = (TextView) findViewById(R.id.edit_copy_word);

        mHistoryListView = (RecyclerView) findViewById(R.id.edit_list_history);
        mSuggestionListView = (RecyclerView) findViewById(R.id.edit_list_suggestion);

        mVoiceLayout = findViewById(R.id.audio_father);
        mVoiceLayout.setOnClickListener(this);

        mErrorView = findViewById(R.id.net_work);
        mReloadView = findViewById(R.id.net_click);
        mReloadView.setOnClickListener(this);
        mDeleteView = findViewById(R.id.edit_delete);
        mDeleteView.setOnClickListener(this);
    }

    /**
     * Handles a relaunch of this instance with a new entry type. Voice entry slides the panel in
     * and starts recording only when online, otherwise it shows the error view. Text entry hides
     * the panel and stops dictation. The field is then cleared unless EDIT_NEED_CLEAR is false,
     * which defaults to true.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int enterType = intent.getIntExtra(ENTER_TYPE, EditActivity.ENTER_TEXT);
        if (enterType == EditActivity.ENTER_VOICE) {
            mEnterType = enterType;
            mPresenter.setRequestCode(mEnterType);
            showAudioView();
            mPresenter.initDictation(mEditView);
            if (NetworkUtils.isNetworkAvailable(this)) {
                mIsRecording = true;
                startRecord();
                mChangeHelper.showListeningView();
            } else {
                mChangeHelper.showErrorView();
            }
        } else {
            mEnterType = enterType;
            hideVoiceView();
            mPresenter.stopDictation();
        }

        boolean isNeedClear = intent.getBooleanExtra(EDIT_NEED_CLEAR, true);

        if (isNeedClear) {
            mEditView.setText("");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with reportDuration in onPause, so each visible stretch is timed separately.
        mPresenter.markStartTime();
        mPresenter.loadHistory();
        if (mEnterType == ENTER_TEXT) {
            // For text entry the keyboard reopens after 300 ms instead of at once, giving the
            // window time to take focus, which showSoftInput needs.
            mClearView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showInput();
                }
            }, 300);
        }
    }


    @Override
    protected void onCreateBefore(Bundle savedInstanceState) {
        super.onCreateBefore(savedInstanceState);
        // The window pans instead of resizing when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    private void switchChangeView() {
        // A language type of 0 shows switchEn and any other value shows switchZh; switchLan calls
        // this before toggleLanguage runs.
        if (mPresenter.getLanType() == 0) {
            mChangeHelper.switchEn();
        } else {
            mChangeHelper.switchZh();
        }
    }

    private void showErrorView() {
        mChangeHelper.showErrorView();
    }

    /**
     * When offline, nothing happens and the error view stays; when online, dictation restarts
     * along with hiding it.
     */
    private void hideErrorView() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            mChangeHelper.hideErrorView();
            mPresenter.startDictation();
        }
    }

    private void showListeningView() {
        mIsRecording = true;
        mChangeHelper.showListeningView();
    }

    private void stopListeningView() {
        mIsRecording = false;
        mChangeHelper.stopListeningView();
    }

    private void showAudioView() {
        // Set first, so Back closes the panel even while it is still sliding in.
        mIsShowVoiceView = true;

        // When offline the error view is shown, but the panel still slides in so the error is
        // visible.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showErrorView();
        }

        // Moves translationY from 0 to minus the height; for a 600 px panel it ends at -600. A
        // height of 0 before layout would give no movement, and the create path runs this from
        // mEditView.post.
        mAnimator = ValueAnimator.ofInt(0, -mVoiceLayout.getHeight());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (mVoiceLayout != null) {
                    // The Integer cast matches ofInt above; changing the animator type means
                    // changing this cast too.
                    int currentValue = (Integer) valueAnimator.getAnimatedValue();
                    ViewHelper.setTranslationY(mVoiceLayout, currentValue);
                }
            }
        });
        mAnimator.setDuration(ANIM_DURATION);
        mAnimator.start();

    }

    boolean mIsShowVoiceView = false;

    /**
     * Dictation is cancelled on every call, but the slide back only runs when the panel is away
     * from 0, so repeated hides do not animate.
     */
    private void hideVoiceView() {
        mIsShowVoiceView = false;
        mPresenter.cancelDictation();
        if (mVoiceLayout.getTranslationY() != 0) {
            // ofFloat here, so the listener below casts to Float; for a 600 px panel it goes from
            // -600 back to 0.
            mAnimator = ValueAnimator.ofFloat(-mVoiceLayout.getHeight(), 0);
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    if (mVoiceLayout != null) {
                        float currentValue = (Float) valueAnimator.getAnimatedValue();
                        ViewHelper.setTranslationY(mVoiceLayout, currentValue);
                    }
                }
            });
            mAnimator.setDuration(ANIM_DURATION);
            mAnimator.start();
        }
    }

    /**
     * Clearing the prefix before dictation starts makes the new recording replace, not extend, the
     * field text.
     */
    void startRecord() {
        mCurrentString = "";
        mPresenter.startDictation();
    }

    @Override
    public void onBackPressed() {
        // The first Back closes an open voice panel and only a later one leaves the screen.
        if (mIsShowVoiceView) {
            hideVoiceView();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The dialog is built once and reused. Confirming clears stored history through the presenter,
     * empties the adapter and hides the clear button, while cancelling only dismisses it.
     */
    private void showUDialog() {
        if (mDialog == null) {
            mDialog = new CustomAlertCallbackDialog(this);
            mDialog.setCanceledOnTouchOutside(true);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setMessage("清空查词历史记录");
            mDialog.setBtnResId(R.string.ok,
                    R.string.cancel);
            mDialog.setTitleBarVisible(false);
            mDialog.setDialogCallback(new DialogCallback() {
                @Override
                public void onMessage(String msg) {
                    mPresenter.clearHistory();
                    mHistoryAdapter.clear();
                    mHistoryAdapter.notifyDataSetChanged();
                    mClearView.setVisibility(View.GONE);
                }

                @Override
                public void onCancel() {
                    mDialog.dismiss();
                }

                @Override
                public void onDismiss() {

                }
            });
        }
        mDialog.show();
    }

    /**
     * The first call creates the adapter and layout manager, and later calls only replace the
     * rows. The clear button is shown after each load.
     */
    @Override
    public void showHistorys(List<HistoryType> histories) {

        if (mHistoryAdapter == null) {
            mHistoryAdapter = new WordHistoryAdapter(this, mHistoryListener);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            mHistoryListView.setAdapter(mHistoryAdapter);
            mHistoryListView.setLayoutManager(layoutManager);
        }

        mHistoryAdapter.replaceItems(histories);
        mClearView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing is dismissed so its window is not left attached after the
        // activity ends.
        if (null != mDialog && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Shared by the history adapter and its row renders, so deletes, taps and clear requests from
     * rows come back here.
     */
    private final WordHistoryAdapter.WordHistoryListener mHistoryListener = new WordHistoryAdapter.WordHistoryListener() {
        @Override
        public void onItemDelete(int position) {
            // Positions outside the list are ignored. This guards against stale positions after an
            // earlier removal.
            if (position >= 0 && position < mHistoryAdapter.getItems().size()) {
                // The row is cast to TranslateRecord, so only record rows may report deletes. For
                // example, with 3 rows and position 1 the record is deleted from storage, the list
                // drops to 2 rows and notifyItemRemoved(1) animates just that row away.
                TranslateRecord record = (TranslateRecord) mHistoryAdapter.getItems().get(position);
                mPresenter.deleteHistory(record);
                mHistoryAdapter.getItems().remove(position);
                mHistoryAdapter.notifyItemRemoved(position);
                // Once the last row is gone the clear button is hidden.
                if (mHistoryAdapter.getItems().size() < 1) {
                    mClearView.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onItemClick(TranslateRecord record) {
            // Opens the lookup first, then passes the same record back to the presenter's
            // saveHistory.
            jumpToDetail(record.getOriginalText());
            mPresenter.saveHistory(record);
        }

        @Override
        public void onClearClick() {
            showUDialog();
        }
    };


    /**
     * The adapter is created once, but the list's adapter and a fresh layout manager are set on
     * every call. The text that triggered the search is passed to the adapter before the rows.
     */
    @Override
    public void showSuggestion(List<StringHolder> sugs) {

        if (mSuggestionAdapter == null) {
            mSuggestionAdapter = new SuggestionAdapter(this, mSuggestListener);
        }
        if (mSuggestionListView != null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            mSuggestionListView.setAdapter(mSuggestionAdapter);
            mSuggestionListView.setLayoutManager(layoutManager);
        }
        mSuggestionAdapter.setQuery(mCurrentText);
        // replaceItems keeps old rows on an empty answer, so they are cleared first.
        mSuggestionAdapter.clear();
        mSuggestionAdapter.replaceItems(sugs);
    }

    private final SuggestionAdapter.SuggestionListener mSuggestListener = new SuggestionAdapter.SuggestionListener() {
        @Override
        public void onSuggestionClicked(int position) {
            // The position indexes the adapter's current rows, which the latest showSuggestion
            // call replaced.
            StringHolder word = mSuggestionAdapter.getItems().get(position);
            jumpToDetail(word.getValue());
        }
    };

    @Override
    public void onVolumBegin() {
        // Resets the volume meter to zero when a dictation begins.
        mChangeHelper.updateVolume(0.0);
    }

    @Override
    public void onVolume(double db) {
        mChangeHelper.updateVolume(db);
    }

    @Override
    public void showEditText(final String text) {
        // Posted through mEditView so the change runs on the UI thread. Empty results are skipped,
        // so the field keeps the last text; for "hello" with an empty prefix the field shows
        // "hello" with the caret at 5.
        mEditView.post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(text)) {
                    String hello = mCurrentString + text;
                    mEditView.setText(hello);
                    mEditView.setSelection(hello.length());
                }
            }
        });
    }

    private void showHis() {
        // Hides the suggestion list and leaves the history list as it is.
        mSuggestionListView.setVisibility(View.GONE);
    }

    private void showSuggest() {
        mSuggestionListView.setVisibility(View.VISIBLE);
    }

    /**
     * Mirrors the last non-empty field text, or "" when the field is empty; showSuggestion hands
     * it to the adapter.
     */
    String mCurrentText = "";

    private final TextWatcher mWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        // Fires for programmatic setText as well, so the clears in onNewIntent, switchLan and
        // onStartListening reload history, and jumpToDetail's fill starts a suggestion search. On
        // empty text the delete button hides and history reloads. On non-empty text the delete
        // button shows only outside voice entry, and a search runs on every change.
        @Override
        public void afterTextChanged(Editable editable) {

            String text = mEditView.getText().toString();
            if (TextUtils.isEmpty(text)) {
                showHis();
                mPresenter.loadHistory();
                mDeleteView.setVisibility(View.GONE);
                mCurrentText = "";
            } else {
                if (mEnterType != ENTER_VOICE) {
                    mDeleteView.setVisibility(View.VISIBLE);
                }
                showSuggest();
                mCurrentText = text;
                mPresenter.searchSuggestion(text);
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the timing started by markStartTime in onResume.
        mPresenter.reportDuration();

        hideInput();
        // Stopping dictation and the listening view here also clears mIsRecording, so a language
        // switch after returning only flips the setting.
        mPresenter.cancelDictation();
        stopListeningView();

        if (null != mDialog && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    protected void onBaseCreateDone(Bundle savedInstanceState) {
        // Views come first, and the presenter is created before any listener that calls it is
        // attached.
        initView();
        mEditView.addTextChangedListener(mWatcher);

        mPresenter = new SpeechInputPresenter(this);
        mPresenter.prepare();

        mEditView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Send and Enter are consumed for both key-down and key-up, but only key-up acts,
                // so one press leads to one lookup. The emptiness test uses trimmed text, while
                // the lookup gets the raw field text, spaces included.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // an IME action arrives without a key event; treat it as a completed key press
                    int action = event != null ? event.getAction() : KeyEvent.ACTION_UP;
                    switch (action) {
                        case KeyEvent.ACTION_UP:
                            String text = mEditView.getText().toString().trim();
                            if (TextUtils.isEmpty(text)) {
                                Toast.makeText(EditActivity.this, "输入不能为空", Toast.LENGTH_SHORT).show();
                            } else {
                                hideInput();
                                jumpToDetail(mEditView.getText().toString());
                            }
                            return true;
                        default:
                            return true;
                    }
                }
                return false;
            }
        });
        // Touching either list hides the keyboard; returning false lets the list still scroll and
        // handle taps.
        mSuggestionListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideInput();
                return false;
            }
        });
        mHistoryListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideInput();
                return false;
            }
        });

        // Read after the presenter exists, since the request code is set on it right away.
        mEnterType = getIntent().getIntExtra(ENTER_TYPE, ENTER_TEXT);
        mPresenter.setRequestCode(mEnterType);
        String copyWord = getIntent().getStringExtra(COPY_WORD);
        if (!TextUtils.isEmpty(copyWord)) {
            mCopyWrapper.setVisibility(View.VISIBLE);
            mEditCopyWord.setText(copyWord);
        } else {
            mCopyWrapper.setVisibility(View.GONE);
        }

        // Created before the voice branch below, whose posted Runnable uses it through
        // showAudioView.
        mChangeHelper = new VoiceViewChangeHelper();
        mChangeHelper.attachVoiceView(mVoiceLayout);
        mChangeHelper.setChangeListener(new VoiceViewChangeHelper.ActionListener() {
            @Override
            public void onSwitch() {
                switchLan();
            }

            @Override
            public void onDone() {
                // An empty field gives a toast and no lookup.
                if (!TextUtils.isEmpty(mEditView.getText().toString())) {
                    jumpToDetail(mEditView.getText().toString());
                } else {
                    Toast.makeText(EditActivity.this, "输入为空", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onClose() {
                mPresenter.cancelDictation();
                hideVoiceView();
            }

            @Override
            public void onStartListening() {
                showListeningView();
                mEditView.setText("");
                mPresenter.startDictation();
            }
        });

        switch (mEnterType) {
            case ENTER_TEXT:
                // When offline the network error banner is shown and the keyboard is not opened.
                if (NetworkUtils.isNetworkAvailable(this)) {
                    mEditView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showInput();
                        }
                    }, 100);
                } else {
                    mErrorView.setVisibility(View.VISIBLE);
                }

                break;
            case ENTER_VOICE:

                // Posted, so showAudioView measures the panel after layout; recording starts only
                // when online.
                mEditView.post(new Runnable() {
                    @Override
                    public void run() {
                        showAudioView();
                        mPresenter.initDictation(mEditView);
                        if (NetworkUtils.isNetworkAvailable(EditActivity.this)) {
                            startRecord();
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing unless StateChecker.isReady(). While recording, it stops dictation, shows
     * loading and switches the view, then after 1000 ms clears the field, toggles the language and
     * hides loading. When not recording it only flips the type: 0 becomes 2 with switchEn, and any
     * other value becomes 0 with switchZh. In both cases the field is also cleared at once.
     */
    private void switchLan() {
        if (StateChecker.isReady()) {
            if (mIsRecording) {
                mPresenter.stopDictation();
                mChangeHelper.showLoading();
                switchChangeView();
                mClearView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mEditView.setText("");
                        mPresenter.toggleLanguage(mEditView);
                        mChangeHelper.hideLoading();
                    }
                }, 1000);
            } else {
                if (mPresenter.getLanType() == 0) {
                    mPresenter.setLanType(2);
                    mChangeHelper.switchEn();
                } else {
                    mPresenter.setLanType(0);
                    mChangeHelper.switchZh();
                }
            }
            mEditView.setText("");
        }
    }

    /**
     * word must not be null, since it is measured for the selection. The field is filled only when
     * it differs, so a word already in the field does not fire the watcher again. Voice entries
     * report the word before TextTranslatorActivity opens with an empty final argument.
     */
    private void jumpToDetail(String word) {
        if (!mEditView.getText().toString().equals(word)) {
            mEditView.setText(word);
            mEditView.setSelection(word.length());
        }
        if (mEnterType == ENTER_VOICE) {
            mPresenter.reportInput(word);
        }
        TextTranslatorActivity.startTextTranslate(this, TextTranslatorActivity.FROM_TEXT_TRANSLATOR, word, "");
    }

    private void hideInput() {
        // Uses the application's input service and the field's window token, so it works whichever
        // view has focus.
        InputMethodManager imm =
                (InputMethodManager) MainApplication.getInstance()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditView.getWindowToken(), 0);
    }

    private void showInput() {
        // Skipped before initView has set the field; SHOW_FORCED asks for the keyboard even
        // without a user tap.
        if (mEditView != null) {
            mEditView.requestFocus();
            InputMethodManager imm =
                    (InputMethodManager)
                            mEditView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mEditView, InputMethodManager.SHOW_FORCED);
        }
    }
}
