/*
 * Runs the home translation screen. Text that is typed, dictated or picked from history goes to a
 * TransPresenter, and results come back through the TransContract.TransView callbacks. The screen
 * switches between an input panel (the edit box over either the history list or a live result) and
 * a result panel with read-aloud, copy, share, fullscreen, feedback and favorite actions.
 * Dictation is driven by VoiceEvent messages on the event bus, while the TextWatcher asks for a
 * live translation on every edit. mSentence holds the current query/result pair, which the
 * favorite, login and history paths share.
 */
package com.evrovan.dictionary.home.trans;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.cloud.SpeechError;
import com.nineoldandroids.animation.ObjectAnimator;
import com.evrovan.dictionary.MainApplication;
import com.evrovan.dictionary.R;
import com.evrovan.dictionary.base.BaseFragment;
import com.evrovan.dictionary.base.LoginManager;
import com.evrovan.dictionary.base.Presenter;
import com.evrovan.dictionary.bean.ExampleBean;
import com.evrovan.dictionary.bean.Sentence;
import com.evrovan.dictionary.camera.activity.CameraActivity;
import com.evrovan.dictionary.edit.HistoryType;
import com.evrovan.dictionary.event.Flags;
import com.evrovan.dictionary.event.VoiceEvent;
import com.evrovan.dictionary.full.FullActivity;
import com.evrovan.dictionary.home.mine.FeedbackActivity;
import com.evrovan.dictionary.login.SogouLoginEntryActivity;
import com.evrovan.dictionary.share.ShareShower;
import com.evrovan.dictionary.utils.ClipboardUtils;
import com.evrovan.dictionary.utils.EnglishTextChecker;
import com.evrovan.dictionary.utils.EventBusHelper;
import com.evrovan.dictionary.utils.NetworkUtils;
import com.evrovan.dictionary.widgets.ChangeSizeLayout;
import com.evrovan.dictionary.widgets.CoverScrollView;
import com.evrovan.dictionary.widgets.HornLoadingWrapperView;
import com.evrovan.dictionary.widgets.dlg.CustomAlertCallbackDialog;
import com.evrovan.dictionary.widgets.dlg.CustomAlertDialog;
import com.evrovan.dictionary.widgets.dlg.DialogCallback;
import com.evrovan.dictionary.widgets.dlg.EmptyDialogCallback;
import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.talking.SpeechHelper;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class HomeTransFragment extends BaseFragment implements View.OnClickListener,
        TransContract.TransView {
    /**
     * Created in onCreateViewDone and released in onStop or when the fragment is hidden; onResume
     * and onCustomHiddenChange resume it again.
     */
    TransPresenter mPresenter;

    RecyclerView mTransList;
    LinearLayout mTransInput;
    HornLoadingWrapperView mTransShowTopVoice;
    HornLoadingWrapperView mTransShowBottomVoice;
    EditText mTransEdit;
    ImageView mUsingVoiceView, mEditClear, mTransShowCopy, mTransShowCollection,
            mTransShowFullscreen, mTransShowClear, mShowVoice;
    RelativeLayout mTransShow;
    View mTranShowLine;
    ScrollView mTransShowWrapper;
    TextView mTransShowTranstext, mTransShowResulttext, mTransResult;
    CoverScrollView mCoverSrcollView;
    ImageView mTransShowFeedback;
    SentenceAdapter mSentenceAdapter;
    ChangeSizeLayout mChangeSizeLayout;
    View mScrollViewCover, mCameraView, mResultCameraView, mEditWrapper, mNetWorkView, mRefreshView;
    View mLoadingWrapper, mLoadingClickView;
    ImageView mLoadingImg, mShareView;
    AnimationDrawable mLoadingDrawable;
    private ObjectAnimator mAnimator;
    CustomAlertCallbackDialog mDialog;
    CustomAlertDialog mLoginDialog;
    /**
     * Prefix for dictated text: showEditText puts it in front of every chunk, and startRecord sets
     * it from the edit box right after clearing it, so a recording session starts with an empty
     * prefix.
     */
    private String mCurrentString = "";
    /**
     * mIsRecording is true from startRecord until stopListening; while set, taps on the input area
     * do not open the keyboard and the clear button stays hidden. mHidden mirrors
     * onCustomHiddenChange so that onResume does not resume the presenter while the fragment is
     * hidden.
     */
    private boolean mIsRecording = false, mHidden = false;
    private ShareShower mShareShower;
    /**
     * Records which horn started the current speech so that onSpeakBegin animates that one;
     * nothing resets it, so it keeps the last value set.
     */
    private int mVoiceType;

    // flag, 为true时,代表是代码自动清空, 这时就不需要显示数据;
    private boolean mClearTextFromCode = false;

    /**
     * TOP_VOICE reads the source text aloud and BOTTOM_VOICE reads the translated text; both are
     * compared only in onSpeakBegin.
     */
    private final static int TOP_VOICE = 1;
    private final static int BOTTOM_VOICE = 2;

    /**
     * Callbacks from the history rows: delete a row, open a stored query in the result panel, or
     * ask to clear all history.
     */
    SentenceAdapter.SentenceListener mHistoryListener = new SentenceAdapter.SentenceListener() {
        @Override
        public void onSentenceDeleted(int position) {
            // The cast requires the row at this position to be a Sentence; the presenter removes
            // it from storage before the row leaves the adapter list.
            Sentence sentence = (Sentence) mSentenceAdapter.getItems().get(position);
            mPresenter.deleteHistoryItem(sentence);
            mSentenceAdapter.getItems().remove(position);
            // notifyItemRemoved animates only that one row instead of rebinding the whole list.
            mSentenceAdapter.notifyItemRemoved(position);
            // The list stays visible only while at least two items remain; for example, deleting
            // one of two rows leaves one item, and the result wrapper is shown instead.
            if (mSentenceAdapter.getItems().size() < 2) {
                needHistory(false);
            } else {
                needHistory(true);
            }
        }

        @Override
        public void onSentenceClicked(Sentence sentence) {
            // Being offline only raises a toast here; the stored query and result are still shown
            // below.
            if (!NetworkUtils.isNetworkAvailable(MainApplication.getInstance())) {
                showErroNet();
            }
            mSentence = sentence;
            // The boolean that saveWord returns for the query becomes the sentence's favorite
            // state and sets the star icon.
            mSentence.setFavorite(mPresenter.saveWord(sentence.query));
            updateCollectStatus(mSentence.isFavorite());
            showResultView(sentence.query, sentence.result);
            mPresenter.stopRecording();
            // setText runs the TextWatcher at once. With a network it requests a live translation
            // of the query, and because the text is not empty it hides the history list; the
            // stored result is then written into mTransResult.
            mTransEdit.setText(mSentence.query);
            mTransResult.setText(mSentence.result);
            mPresenter.onInputChanged(mSentence.query);
            // The clicked pair is saved through the presenter again, just like a newly typed
            // query.
            mPresenter.saveHistoryItem(mSentence);
        }

        @Override
        public void onClearClicked() {
            showUDialog();
        }
    };

    /**
     * Keeps the favorite icon in step with login changes. A successful login re-reads the state
     * through saveWord; logout resets the icon and the sentence flag to not-favorite, but only
     * when a sentence is on screen.
     */
    private final LoginManager.LoginCallback mOnListenerLoginInfo = new LoginManager.LoginCallback() {
        @Override
        public void onLoginSucceeded(ExampleBean info) {
            if (mSentence != null) {
                mSentence.setFavorite(mPresenter.saveWord(mSentence.query));
                updateCollectStatus(mSentence.isFavorite());
            }
        }

        @Override
        public void onLoginFailed(int code, String msg) {
        }

        @Override
        public void onLogout() {
            if (mSentence != null) {
                updateCollectStatus(false);
            }
        }
    };

    /**
     * Only afterTextChanged does work. It fires for user typing, dictation and every setText made
     * in code.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads the edit box itself rather than the Editable argument, so it always sees the
            // whole current text.
            String ss = mTransEdit.getText().toString();
            // When offline, no live translation is requested, but the visibility changes below
            // still run.
            if (NetworkUtils.isNetworkAvailable(MainApplication.getInstance())) {
                // The second argument is false for live typing; the Enter submit path in
                // inputFinishThroughEnter passes true.
                mPresenter.translateSentence(ss, false);
            }
            // An empty box normally means the user cleared it: reload the history, bring back the
            // voice and camera buttons, and use the grey result background.
            if (TextUtils.isEmpty(ss)) {
                // 如果是自动清空, 就 do nothing;
                if (!mClearTextFromCode) {
                    mPresenter.loadHistory(false);
                    mEditClear.setVisibility(View.GONE);
                    mUsingVoiceView.setVisibility(View.VISIBLE);
                    mCameraView.setVisibility(View.VISIBLE);
                    needHistory(true);
                    changeResultBg(false);
                } else {
                    // The flag covers only one empty-text event, so it is reset here and a later
                    // user clear goes through the history path again.
                    mClearTextFromCode = false;
                }
            } else {
                needHistory(false);
                changeResultBg(true);
                // During dictation the clear button stays hidden even though text is arriving.
                if (mIsRecording) {
                    mEditClear.setVisibility(View.GONE);
                } else {
                    mEditClear.setVisibility(View.VISIBLE);
                }
                mCameraView.setVisibility(View.GONE);
                mUsingVoiceView.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Looks up every view field from mRootView and registers this fragment as their click
     * listener; it runs first in onCreateViewDone because the listeners and presenter set up after
     * it use these fields.
     */
    private void initView() {
        mTransEdit = (EditText) mRootView.findViewById(R.id.trans_edit);
        mUsingVoiceView = (ImageView) mRootView.findViewById(R.id.trans_voice);
        mUsingVoiceView.setOnClickListener(this);
        mTransList = (RecyclerView) mRootView.findViewById(R.id.trans_list);
        mScrollViewCover = mRootView.findViewById(R.id.tran_show_result_cover);

        mCameraView = mRootView.findViewById(R.id.trans_camera);
        mCameraView.setOnClickListener(this);

        mResultCameraView = mRootView.findViewById(R.id.trans_show_camera);
        mResultCameraView.setOnClickListener(this);

        mCoverSrcollView = (CoverScrollView) mRootView.findViewById(R.id.trans_show_resulttext_wrapper);

        mEditWrapper = mRootView.findViewById(R.id.trans_edit_wrapper);
        mEditWrapper.setOnClickListener(this);

        mChangeSizeLayout = (ChangeSizeLayout) mRootView.findViewById(R.id.trans_input_top);
        mChangeSizeLayout.setOnClickListener(this);
        mTransInput = (LinearLayout) mRootView.findViewById(R.id.trans_input);

        mTransShowTranstext = (TextView) mRootView.findViewById(R.id.trans_show_transtext);
        mTransShowTranstext.setOnClickListener(this);
        mTransShowClear = (ImageView) mRootView.findViewById(R.id.trans_show_clear);
        mTransShowClear.setOnClickListener(this);

        mEditClear = (ImageView) mRootView.findViewById(R.id.trans_edit_clear);
        mEditClear.setOnClickListener(this);
        mTransShowTopVoice = (HornLoadingWrapperView) mRootView.findViewById(R.id.trans_show_top_voice);
        mTransShowTopVoice.setOnClickListener(this);
        mTranShowLine = mRootView.findViewById(R.id.tran_show_line);
        mTransShowResulttext = (TextView) mRootView.findViewById(R.id.trans_show_resulttext);
        mTransShowBottomVoice = (HornLoadingWrapperView) mRootView.findViewById(R.id.trans_show_bottom_voice);
        mTransShowBottomVoice.setOnClickListener(this);
        mTransShowCopy = (ImageView) mRootView.findViewById(R.id.trans_show_copy);
        mTransShowCopy.setOnClickListener(this);
        mTransShowFullscreen = (ImageView) mRootView.findViewById(R.id.trans_show_fullscreen);
        mTransShowFullscreen.setOnClickListener(this);
        mTransShowCollection = (ImageView) mRootView.findViewById(R.id.trans_show_collection);
        mTransShowCollection.setOnClickListener(this);
        mTransShowFeedback = (ImageView) mRootView.findViewById(R.id.trans_show_feedback);
        mTransShowFeedback.setOnClickListener(this);
        mTransShow = (RelativeLayout) mRootView.findViewById(R.id.trans_show);
        mTransResult = (TextView) mRootView.findViewById(R.id.trans_result);
        mShowVoice = (ImageView) mRootView.findViewById(R.id.trans_show_voice);
        mShowVoice.setOnClickListener(this);
        mLoadingClickView = mRootView.findViewById(R.id.loading_top_view);
        mLoadingClickView.setOnClickListener(this);
        mTransShowWrapper = (ScrollView) mRootView.findViewById(R.id.trans_result_wrapper);
        mRefreshView = mRootView.findViewById(R.id.net_click);
        mRefreshView.setOnClickListener(this);
        mNetWorkView = mRootView.findViewById(R.id.net_work);
        mLoadingWrapper = mRootView.findViewById(R.id.tran_loading_father);
        mLoadingWrapper.setOnClickListener(this);
        mLoadingImg = (ImageView) mRootView.findViewById(R.id.tran_loading_img);
        mShareView = (ImageView) mRootView.findViewById(R.id.trans_show_share);
        mShareView.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The offline banner is only shown here; only the net_click handler hides it again.
        if (!NetworkUtils.isNetworkAvailable(MainApplication.getInstance())) {
            mNetWorkView.setVisibility(View.VISIBLE);
        }
        // Login may have changed while the screen was away, so the favorite icon of the current
        // sentence is refreshed.
        getCollectStatus();
        if(!mHidden){
            // A hidden fragment still gets onResume, so the presenter is resumed only when the
            // fragment is visible.
            mPresenter.onResume();
        }
    }

    private void getCollectStatus() {
        // Nothing is refreshed unless the user is logged in and a sentence is on screen.
        if (LoginManager.getInstance().isWeixinLogin() && mSentence != null) {
            mSentence.setFavorite(mPresenter.saveWord(mSentence.query));
            updateCollectStatus(mSentence.isFavorite());
        }
    }

    /**
     * The frame animation and a 300 ms alpha fade from 0 to 1 are created on first use and reused
     * on later calls.
     */
    private void showLoading() {
        if (mLoadingDrawable == null) {
            mLoadingDrawable = (AnimationDrawable) mLoadingImg.getDrawable();
        }
        if (mAnimator == null) {
            mAnimator = ObjectAnimator.ofFloat(mLoadingWrapper, "alpha", 0, 1);
            mAnimator.setDuration(300);
        }
        mAnimator.start();
        mLoadingWrapper.setVisibility(View.VISIBLE);
        mLoadingDrawable.start();
    }

    /**
     * The null checks let this run before showLoading has ever created the animator or drawable.
     */
    private void hideLoading() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (mLoadingDrawable != null) {
            mLoadingDrawable.stop();
        }
        mLoadingWrapper.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Tapping the input area opens the keyboard except while recording, when
            // setEditEnable(false) has made the box unfocusable.
            case R.id.trans_input_top:
            case R.id.trans_edit_wrapper:
                if (!mIsRecording) {
                    showInput();
                }
                break;
            case R.id.trans_voice:
            case R.id.trans_show_voice:
                // Any playback is stopped before recording starts, so speech output does not
                // overlap dictation.
                stopAllVoiceEffect();
                if (!NetworkUtils.isNetworkAvailable(MainApplication.getInstance())) {
                    showErroNet();
                } else {
                    mPresenter.reportVoiceButtonTap();
                    // The generated dispatcher asks for RECORD_AUDIO if needed and calls
                    // startRecord only once it is granted.
                    HomeTransFragmentPermissionsDispatcher.startRecordWithPermissionCheck(this);
                }
                break;
            case R.id.trans_edit_clear:
                // Dictation is cancelled before the box is cleared; with mClearTextFromCode false,
                // the empty text takes the TextWatcher's history path.
                mPresenter.cancelDictation();
                mTransEdit.setText("");
                mTransResult.setText("");
                break;
            case R.id.trans_camera:
            case R.id.trans_show_camera:
                HomeTransFragmentPermissionsDispatcher.startCameraWithPermissionCheck(this);
                break;
            case R.id.trans_show_clear:
                // Goes back to the input panel with an empty box and the keyboard open, ready for
                // a new query.
                mTransEdit.setText("");
                showTransView();
                mTransEdit.requestFocus();
                mPresenter.reportDeleteTap();
                stopAllVoiceEffect();
                showInput();
                break;
            case R.id.trans_show_transtext:
                showTransView();
                needHistory(false);
                showInput();
                // Reopens the input panel with the previous query and puts the cursor after its
                // last character.
                mTransEdit.setSelection(mTransEdit.getText().toString().length());
                stopAllVoiceEffect();
                break;
            case R.id.trans_show_top_voice:
                stopAllVoiceEffect();
                if (!NetworkUtils.isNetworkAvailable(MainApplication.getInstance())) {
                    showErroNet();
                } else {
                    // mVoiceType is set before speak so that onSpeakBegin animates the top horn
                    // and not the bottom one.
                    mVoiceType = TOP_VOICE;
                    mTransShowTopVoice.startLoading();
                    SpeechHelper.getInstance().speak(mTransShowTranstext.getText().toString(), mTalkingListener);
                }
                break;
            case R.id.trans_show_collection:
                if (!NetworkUtils.isNetworkAvailable(MainApplication.getInstance())) {
                    showErroNet();
                } else {
                    // Toggling a favorite needs both a network and a login; without a login the
                    // login dialog opens, and onActivityResult finishes the favorite after a
                    // successful login.
                    if (LoginManager.getInstance().isWeixinLogin()) {
                        updateCollect();
                    } else {
                        showLogin();
                    }
                }
                break;
            case R.id.trans_show_share:
                showShare();
                break;
            case R.id.trans_show_bottom_voice:
                stopAllVoiceEffect();
                if (!NetworkUtils.isNetworkAvailable(MainApplication.getInstance())) {
                    showErroNet();
                } else {
                    mVoiceType = BOTTOM_VOICE;
                    mTransShowBottomVoice.startLoading();
                    SpeechHelper.getInstance().speak(mTransShowResulttext.getText().toString(), mTalkingListener);
                }
                break;
            case R.id.trans_show_copy:
                copyClipboard();
                break;
            case R.id.trans_show_fullscreen:
                stopAllVoiceEffect();
                FullActivity.jumpFull(getActivity(), mTransShowResulttext.getText().toString());
                break;
            case R.id.trans_show_feedback:
                stopAllVoiceEffect();
                FeedbackActivity.startFeedback(getActivity(), 3, mTransShowTranstext.getText().toString());
                break;
            case R.id.net_click:
                // The banner goes away only if the network is back; otherwise a toast is shown and
                // the banner stays.
                if (NetworkUtils.isNetworkAvailable(MainApplication.getInstance())) {
                    mNetWorkView.setVisibility(View.GONE);
                } else {
                    Toast.makeText(getActivity(), R.string.toast_error_net,
                            Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.loading_top_view:
                // Only the overlay is hidden; the presenter is not called here.
                hideLoading();
                break;
        }
    }

    @Override
    protected void onBeforeCreate(@Nullable Bundle savedInstanceState) {
        super.onBeforeCreate(savedInstanceState);
        // Keeps the keyboard hidden when the window opens and stops the window from resizing or
        // panning for it, so the layout does not move when the keyboard shows.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The share dialog and keyboard are closed on pause so neither stays above the next
        // screen.
        if (mShareShower != null) {
            mShareShower.dismissDialog();
        }
        hideInput();
    }

    private void showShare() {
        // The source text is reported to the presenter before sharing, and `+ ""` turns each
        // CharSequence into a String.
        mPresenter.reportInputEnd(mTransShowTranstext.getText() + "");
        if (mShareShower == null) {
            mShareShower = new ShareShower();
        }
        mShareShower.showShareDialog(getActivity(), mTransShowTranstext.getText() + "",
                mTransShowResulttext.getText() + "", new IResponseUIListener() {
                    @Override
                    public void onSuccess(JSONObject arg0) {
                        Toast.makeText(getContext(), R.string.share_success, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        Toast.makeText(getContext(), R.string.share_fail, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * The confirm dialog is built once and reused; its onMessage callback clears the stored
     * history and the adapter, then hides the list.
     */
    private void showUDialog() {
        if (mDialog == null) {
            mDialog = new CustomAlertCallbackDialog(getActivity());
            mDialog.setCanceledOnTouchOutside(true);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setMessage("清空查词历史纪录");
            mDialog.setBtnResId(R.string.ok, R.string.cancel);
            mDialog.setTitleBarVisible(false);
            mDialog.setDialogCallback(new DialogCallback() {
                @Override
                public void onMessage(String message) {
                    mPresenter.clearHistory();
                    mSentenceAdapter.clear();
                    changeNoHistoryLayout();
                    mSentenceAdapter.notifyDataSetChanged();
                    needHistory(false);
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

    private void setEditEnable(boolean enable) {
        if (enable) {
            // setFocusable(false) also clears focus in touch mode, so enabling has to restore both
            // flags for touch focus to work again.
            mTransEdit.setFocusable(true);
            mTransEdit.setFocusableInTouchMode(true);
        } else {
            mTransEdit.setFocusable(false);
        }
    }

    @Override
    public void showHistory(List<HistoryType> sentences) {
        // The adapter and layout manager are created on the first history load, so
        // mSentenceAdapter is null until this has run once.
        if (mSentenceAdapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            mSentenceAdapter = new SentenceAdapter(getContext(), mHistoryListener);
            mTransList.setLayoutManager(layoutManager);
            mTransList.setAdapter(mSentenceAdapter);
        }
        needHistory(true);
        mSentenceAdapter.replaceItems(sentences);
    }

    private void showLogin() {
        if (mLoginDialog == null) {
            mLoginDialog = new CustomAlertDialog(getActivity());
            mLoginDialog.setMessage(R.string.login_first);
            mLoginDialog.setBtnResId(R.string.ok, R.string.cancel);
            mLoginDialog.setDialogCallback(new EmptyDialogCallback() {
                @Override
                public void onMessage(String message) {
                    // Request code 1 here matches the check in onActivityResult.
                    SogouLoginEntryActivity.gotoSogouLoginEntryFromBottom(HomeTransFragment.this, 1);
                }
            });
        }
        mLoginDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the login screen (request code 1) is handled; it completes
        // the favorite tap that needed a login.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 1) {
            mSentence.setFavorite(true);
            mPresenter.syncHistoryItem(mSentence);
        }
    }

    private Sentence mSentence;

    @Override
    public void showEditText(final String text) {
        // Posting to the edit box queues the update on its UI thread. Each chunk replaces the box
        // with mCurrentString + text rather than adding to what the box holds: with an empty
        // prefix, "hello" and then "hello world" leave "hello world".
        mTransEdit.post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(text)) {
                    String a = mCurrentString;
                    a += text;
                    mTransEdit.setText(a);
                    mTransEdit.setSelection(a.length());
                }
            }
        });
    }

    @Override
    public void showTransError(boolean userOnly) {
        // The loading overlay is always removed, but the toast appears only when userOnly is true.
        hideLoading();
        if (userOnly) {
            Toast.makeText(getContext(), "翻译失败，请重新尝试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showTransResult(String result) {
        // Both result views get the text: mTransResult in the input panel and mTransShowResulttext
        // in the result panel.
        hideLoading();
        mTransShowResulttext.setText(result);
        mTransResult.setText(result);
    }

    @Override
    public void changeHistoryLayout() {

    }

    @Override
    public void changeNoHistoryLayout() {

    }

    /**
     * A white background when there is text to show, grey when the box is empty.
     */
    private void changeResultBg(boolean have) {
        if (have) {
            mTransShowWrapper.setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            mTransShowWrapper.setBackgroundColor(getResources().getColor(R.color.background_f1f1f1));
        }
    }

    private void showErroNet() {
        Toast toast = Toast.makeText(getActivity(), R.string.error_net, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * The history list and the result wrapper are never shown together; one flag picks which one
     * is visible.
     */
    private void needHistory(boolean need) {
        if (need) {
            mTransList.setVisibility(View.VISIBLE);
            mTransShowWrapper.setVisibility(View.GONE);
        } else {
            mTransList.setVisibility(View.GONE);
            mTransShowWrapper.setVisibility(View.VISIBLE);
        }
    }

    private void updateCollect() {
        // Relies on mSentence having been set by one of the paths that open the result panel; the
        // flag is flipped, synced through the presenter, and then drawn.
        mSentence.setFavorite(!mSentence.isFavorite());
        mPresenter.syncHistoryItem(mSentence);
        updateCollectStatus(mSentence.isFavorite());
    }

    private void showTransView() {
        // The pause duration is reported before the panel switches back to input.
        mPresenter.reportPauseDuration();
        mTransInput.setVisibility(View.VISIBLE);
        mTransShow.setVisibility(View.GONE);
    }

    private void showResultView(String trans, String result) {
        // The keyboard is hidden first so it does not cover the result panel; the scroll listener
        // passed below does nothing.
        hideInput();
        mTransShowTranstext.setText(trans);
        mTransShowResulttext.setText(result);
        mTransInput.setVisibility(View.GONE);
        mTransShow.setVisibility(View.VISIBLE);
        mCoverSrcollView.handleScrollChange(new CoverScrollView.CouldScrollListener() {
            @Override
            public void onScrollableChanged(boolean scrollable) {

            }
        });
    }

    private void stopAllVoiceEffect() {
        // Stops the speech engine and resets both horn animations, whichever one was playing.
        SpeechHelper.getInstance().stop();
        mTransShowTopVoice.stopPlay();
        mTransShowBottomVoice.stopPlay();
    }

    private void showInput() {
        mTransEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) mTransEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, as hideInput does.
        imm.showSoftInput(mTransEdit, InputMethodManager.SHOW_FORCED);
    }

    private void copyClipboard() {
        // A Flags object with enabled set to false is posted on the bus before the copy.
        ignoreEvent();
        ClipboardUtils.copyToClipboard(MainApplication.getInstance(), mTransShowResulttext.getText().toString());
        Toast.makeText(getActivity(), R.string.copy_success, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected Presenter getPresenter() {
        return mPresenter;
    }

    private void inputFinishThroughEnter() {
        // Offline, the Enter submit stops at a toast and nothing is saved to history.
        if (!NetworkUtils.isNetworkAvailable(MainApplication.getInstance())) {
            showErroNet();
        } else {
            showLoading();
            String tranText = mTransEdit.getText().toString();
            // The result saved to history is the live translation in mTransResult at the moment of
            // submitting; the result panel opens empty and showTransResult fills it in later.
            String result = mTransResult.getText().toString();
            mPresenter.translateSentence(tranText, true);
            showResultView(tranText, "");
            mPresenter.stopRecording();
            saveDb(tranText, result);
            mSentence = createSentence(tranText, result);
            updateCollectStatus(mSentence.isFavorite());
            hideInput();
        }
    }

    private void inputFinish() {
        // Unlike the Enter path, this goes on when offline and shows whatever result the live
        // translation has already produced.
        if (!NetworkUtils.isNetworkAvailable(MainApplication.getInstance())) {
            showErroNet();
        }
        String tranText = mTransEdit.getText().toString();
        String result = mTransResult.getText().toString();
        showResultView(tranText, result);
        saveDb(tranText, result);
        mSentence = createSentence(tranText, result);
        updateCollectStatus(mSentence.isFavorite());
        hideInput();
    }

    private Sentence createSentence(String tranText, String result) {
        Sentence sentence = new Sentence();
        sentence.setQuery(tranText);
        sentence.setResult(result);
        sentence.setFavorite(mPresenter.saveWord(tranText));
        // Direction comes from the source text: text the checker classes as Chinese goes from
        // "zh-CHS" to "en", and any other text, such as "hello", goes from "en" to "zh-CHS".
        if (EnglishTextChecker.isChineseText(tranText)) {
            sentence.setFromLang("zh-CHS");
            sentence.setToLang("en");
        } else {
            sentence.setFromLang("en");
            sentence.setToLang("zh-CHS");
        }
        return sentence;
    }

    private void ignoreEvent() {
        Flags flags = new Flags();
        flags.enabled = false;
        EventBusHelper.postObject(flags);
    }

    @Override
    protected void onCreateViewDone(Bundle savedInstanceState) {
        // Order matters: views first, then the presenter, prepared and given the root view for
        // dictation, then the listeners that call into it.
        initView();
        mPresenter = new TransPresenter(this);
        mPresenter.prepare();
        mPresenter.startDictation(mRootView);
        mTransEdit.addTextChangedListener(mTextWatcher);
        mTransEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both the IME send action and a hardware or soft Enter key submit the input.
                // Returning true below consumes the event so the editor does not insert a newline.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) { // enter咯
                    // an IME action arrives without a key event; treat it as a key release
                    switch (event != null ? event.getAction() : KeyEvent.ACTION_UP) {
                        // Only the key release submits, so one Enter press does not translate
                        // twice.
                        case KeyEvent.ACTION_UP:
                            String text = mTransEdit.getText().toString();
                            mPresenter.onInputChanged(text);
                            // Text made only of whitespace is refused with a toast instead of
                            // being translated.
                            if (text.trim().length() == 0) {
                                Toast.makeText(getActivity(), R.string.input_cant_empty, Toast.LENGTH_SHORT)
                                        .show();
                            } else {
                                if (!TextUtils.isEmpty(text)) {
                                    inputFinishThroughEnter();
                                    // Shows the history list inside the input panel, which
                                    // showResultView has already hidden.
                                    needHistory(true);
                                } else {
                                    Toast.makeText(getActivity(), R.string.input_cant_empty, Toast.LENGTH_SHORT)
                                            .show();
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
        mTransEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Taps are reported on ACTION_UP, and returning false lets the edit box still
                // handle the touch as usual.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mPresenter.reportTextBoxTap();
                }
                return false;
            }
        });
        mTransList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the history list hides the keyboard; returning false keeps the list
                // scrollable.
                hideInput();
                return false;
            }
        });
        // Registered here and removed in onDestroyView, so LoginManager does not keep calling into
        // a destroyed view.
        LoginManager.getInstance().addCallback(mOnListenerLoginInfo);
        // Posting delays requestFocus until the edit box is attached and laid out.
        mTransEdit.post(new Runnable() {
            @Override
            public void run() {
                mTransEdit.requestFocus();
            }
        });
    }

    private void updateCollectStatus(boolean isWeixinFav) {
        // Also writes the flag into mSentence, so callers only have to pass the new state.
        mSentence.setFavorite(isWeixinFav);
        if (isWeixinFav) {
            mTransShowCollection.setImageResource(R.drawable.text_collection_ic_02);
        } else {
            mTransShowCollection.setImageResource(R.drawable.translation_collection_ic);
        }
    }

    private void saveDb(String tranText, String result) {
        // Assigns mSentence as well, so callers that rebuild the sentence afterwards replace this
        // instance.
        mSentence = createSentence(tranText, result);
        mPresenter.saveHistoryItem(mSentence);
    }

    private void hideInput() {
        // The token comes from the edit box, and the keyboard is hidden through the application
        // context.
        InputMethodManager input = (InputMethodManager) MainApplication.getInstance()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        input.hideSoftInputFromWindow(mTransEdit.getWindowToken(), 0);
    }

    /**
     * Only the start and end of speech matter here: start animates the horn chosen by mVoiceType,
     * and completion, with or without an error, stops every voice effect.
     */
    private final SpeechHelper.SpeakListener mTalkingListener = new SpeechHelper.SpeakListener() {

        @Override
        public void onSpeakBegin() {
            if (mVoiceType == TOP_VOICE) {
                mTransShowTopVoice.startPlay();
            } else if (mVoiceType == BOTTOM_VOICE) {
                mTransShowBottomVoice.startPlay();
            }
        }

        @Override
        public void onBufferProgress(int i, int i1, int i2, String s) {

        }

        @Override
        public void onSpeakPaused() {

        }

        @Override
        public void onSpeakResumed() {

        }

        @Override
        public void onSpeakProgress(int i, int i1, int i2) {

        }

        @Override
        public void onCompleted(SpeechError speechError) {
            stopAllVoiceEffect();
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {

        }
    };

    @Override
    public void onStop() {
        super.onStop();
        // Stops playback and dictation and releases the presenter; onResume resumes it again.
        stopAll();
        mPresenter.release();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_translate;
    }

    private void needClearImg(boolean need) {
        // The clear button shows only when asked for and the box holds text; for example, need
        // true with an empty box still hides it.
        if (need && mTransEdit.getText().toString().length() > 0) {
            mEditClear.setVisibility(View.VISIBLE);
        } else {
            mEditClear.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean isNeedBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showVoiceBtn(final VoiceEvent settings) {
        // Dictation messages from the bus. Modes 2 and 5 stop listening and open the result panel
        // for non-empty text; mode 5 also reports the search and starts recording through the
        // presenter. Mode 3 clears the box without showing history, posts mode 6, and after 1000
        // ms posts mode 7 and applies the dictation index. Any other mode is ignored here.
        if (settings.mode == 2) {
            stopListening();
            if (mTransEdit.getText().toString().length() == 0) {
                needHistory(true);
            } else {
                inputFinish();
            }
            setEditEnable(true);
        } else if (settings.mode == 3) {
            mPresenter.stopDictation();
            // Set before setText so the TextWatcher sees an empty box coming from code and skips
            // the history reload once.
            mClearTextFromCode = true;
            mTransEdit.setText("");
            mTransResult.setText("");
            sendVoiceEvent(6);
            // The new dictation mode is applied only after the delay, together with event 7.
            mTransEdit.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendVoiceEvent(7);
                    mPresenter.setDictationMode(settings.index);
                }
            }, 1000);
        } else if (settings.mode == 5) {
            stopListening();
            String text = mTransEdit.getText().toString();
            if (TextUtils.isEmpty(text)) {
                needHistory(true);
                Toast.makeText(getActivity(), "输入为空", Toast.LENGTH_SHORT)
                        .show();
            } else {
                mPresenter.onSearchInput(text);
                mPresenter.startRecording();
                inputFinish();
            }
            setEditEnable(true);
        }
    }

    /**
     * Posts a bare VoiceEvent with only its mode set; modes 6 and 7, posted by this class, have no
     * branch in showVoiceBtn.
     */
    private void sendVoiceEvent(int type) {
        VoiceEvent settings = new VoiceEvent();
        settings.mode = type;
        EventBusHelper.postObject(settings);
    }

    /**
     * Used on stop and on hide: playback, the listening UI and presenter dictation are all ended.
     */
    private void stopAll() {
        stopAllVoiceEffect();
        stopListening();
        mPresenter.stopDictation();
    }

    @Override
    protected void onCustomHiddenChange(boolean hidden) {
        super.onCustomHiddenChange(hidden);
        mHidden = hidden;
        // Hiding stops everything and releases the presenter; showing resumes it and gives focus
        // back to the edit box.
        if (hidden) {
            stopAll();
        }
        if (hidden) {
            mPresenter.release();
        } else {
            mPresenter.onResume();
            mTransEdit.requestFocus();
        }
    }

    private void stopListening() {
        // Clears the recording flag and brings back the clear, voice and camera buttons before the
        // presenter stops dictation.
        mIsRecording = false;
        needClearImg(true);
        mUsingVoiceView.setVisibility(View.VISIBLE);
        mCameraView.setVisibility(View.VISIBLE);
        mPresenter.stopDictationSafely();
    }

    /**
     * Called by the generated dispatcher only after CAMERA is granted; a denial and a
     * never-ask-again both show the same long toast.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    void startCamera() {
        CameraActivity.startCamera(getActivity());
    }
    @OnPermissionDenied(Manifest.permission.CAMERA)
    void cameraDenied(){
        Toast.makeText(getContext(), R.string.permission_camera_unsure, Toast.LENGTH_LONG).show();
    }
    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void cameraNerverAsked(){
        Toast.makeText(getContext(), R.string.permission_camera_unsure, Toast.LENGTH_LONG).show();
    }

    @NeedsPermission(Manifest.permission.RECORD_AUDIO)
    void startRecord() {
        // Clearing the box runs the TextWatcher's history path, but needHistory(false) below hides
        // the list again. Because mCurrentString is read after the clear, it is empty here, so
        // dictated text fills the box from the start.
        mIsRecording = true;
        hideInput();
        mTransEdit.setText("");
        mTransResult.setText("");
        mUsingVoiceView.setVisibility(View.GONE);
        mCameraView.setVisibility(View.GONE);
        // The box is locked against focus while recording and the input panel is shown so dictated
        // text appears in it.
        mPresenter.applyDictationMode();
        needHistory(false);
        setEditEnable(false);
        needClearImg(false);
        showTransView();
        mCurrentString = mTransEdit.getText().toString();
    }
    /**
     * The audio denial and never-ask-again handlers show the same long toast and leave the
     * recording state untouched.
     */
    @OnPermissionDenied(Manifest.permission.RECORD_AUDIO)
    void audioDenied(){
        Toast.makeText(getContext(), R.string.permission_audio_unsure, Toast.LENGTH_LONG).show();
    }
    @OnNeverAskAgain(Manifest.permission.RECORD_AUDIO)
    void audioNerverAsked(){
        Toast.makeText(getContext(), R.string.permission_audio_unsure, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onDestroyView() {
        // The login dialog is closed if it is still showing, so it does not outlive the view.
        if(mLoginDialog != null && mLoginDialog.isShowing()){
            mLoginDialog.dismiss();
        }
        LoginManager.getInstance().removeCallback(mOnListenerLoginInfo);
        super.onDestroyView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the permission result to the generated dispatcher, which calls startRecord or
        // startCamera, or one of the denial handlers.
        HomeTransFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
