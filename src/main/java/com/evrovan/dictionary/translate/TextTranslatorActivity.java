/*
 * Runs a text translation screen. The launch intent supplies the source text, and parseIntent
 * passes it to a new TextTranslatorPresenter, while public methods such as setLoadingVisible,
 * setErrorVisible, showErrorView and setFragment update the screen. The result fragment decides
 * whether the top EditText is edited in place or only acts as a tap target that opens
 * EditActivity. Between onStart and onStop the activity binds DictService and exposes its binder,
 * plays text through SpeechHelper, and offers a share/feedback popup. Voice entry goes through
 * AudioPermissionHelper, which calls back startVoice, audioDenied or audioNerverAsked.
 */
package com.evrovan.dictionary.translate;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.cloud.SpeechError;
import com.evrovan.dictionary.DictService;
import com.evrovan.dictionary.R;
import com.evrovan.dictionary.base.BaseGestureActivity;
import com.evrovan.dictionary.base.PreferenceHelper;
import com.evrovan.dictionary.edit.EditActivity;
import com.evrovan.dictionary.home.mine.FeedbackActivity;
import com.evrovan.dictionary.share.ShareShower;
import com.evrovan.dictionary.translate.data.json.FanyiBean;
import com.evrovan.dictionary.translate.data.richtext.TextFormatter;
import com.evrovan.dictionary.translate.fragment.AbsTranslateCenterFragment;
import com.evrovan.dictionary.translate.view.ErrorView;
import com.evrovan.dictionary.utils.NetworkUtils;
import com.evrovan.dictionary.utils.DisplayUtils;
import com.evrovan.dictionary.widgets.HornLoadingWrapperView;
import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.talking.SpeechHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * The three record-audio methods below carry PermissionsDispatcher annotations, but in this class
 * they are reached through AudioPermissionHelper.
 */
@RuntimePermissions
public class TextTranslatorActivity extends BaseGestureActivity implements OnClickListener {

    /**
     * These are the intent extra keys written by getTextTransIntent; parseIntent reads
     * KEY_ORIGINAL_TEXT and KEY_FROM.
     */
    public static final String KEY_ORIGINAL_TEXT = "translator_text";
    public static final String KEY_TRANSLATE_TYPE = "set_type";
    public static final String KEY_TRANSLATED_TEXT = "dic_text";
    public static final String KEY_FROM = "text_from";
    public static final String KEY_IS_COLLECT = "is_collect";
    public static final String HISTORY_KEY = "history_key";
    private static final String TAG = "TextTranslatorActivity";
    /**
     * These are values for the KEY_FROM extra. FROM_TEXT_TRANSLATOR is the default when the extra
     * is absent, and it is the only one that also speaks the share title.
     */
    public static final int FROM_TEXT_TRANSLATOR = 1;
    public static final int FROM_CAMERA_TRANSLATOR = 3;
    public static final int FROM_VOICE_TRANSLATOR = 4;
    public static final int FROM_COLLECT_TRANSLATOR = 5;
    public static final int FROM_EVERY_WORD_TRANSLATOR = 6;
    public static final int FROM_TIPS_TRANSLATOR = 7;

    /**
     * A new presenter is created on every parseIntent call, so a new intent replaces it.
     */
    TextTranslatorPresenter mTextTranslatorPresenter;
    RelativeLayout mTransContent;
    FrameLayout mTransFragmentContainer;
    ImageView mDeleteView;
    ImageView mVoiceView;
    View mErrorView;
    View mReloadView;
    ImageView mLoadingImg;
    EditText mEditText;
    View mBackView;
    View mLoadingView;
    LinearLayout mTransTitleLayout;
    ErrorView mErrorLayout;
    AnimationDrawable mAnimationDrawable;

    /**
     * Holds the source text, which is never null after parseIntent because a missing extra becomes
     * empty. An editor send action overwrites it.
     */
    private String mOriginalText;
    private int mFrom;
    private ShareShower mShareShower;
    /**
     * Created on the first showPopView call and reused afterward, so its button listeners keep the
     * from value of that first call.
     */
    private PopupWindow mPopupWindow;

    private AbsTranslateCenterFragment mTranslateFragment;

    /**
     * Share title and URL used by the popup's share button; only a showPopView call with a
     * non-empty title replaces them.
     */
    private String mShareTitle = "";
    private String mShareContent = "";

    /**
     * Passes -1 as the request code, which always leads to plain startActivity.
     */
    public static void startTextTranslate(Context context, int from, String original, String text) {
        startTextTranslate(context, -1, from, original, text);
    }

    public static Intent getTextTransIntent(Context context, int from, String original, String text) {
        Intent intent = new Intent(context, TextTranslatorActivity.class);
        intent.putExtra(KEY_FROM, from);
        intent.putExtra(KEY_ORIGINAL_TEXT, original);
        intent.putExtra(KEY_TRANSLATED_TEXT, text);
        return intent;
    }

    /**
     * A request code of -1, or a context that is not an Activity, falls back to startActivity,
     * because only an Activity can receive a result.
     */
    public static void startTextTranslate(Context context, int requestCode, int from, String original, String text) {
        Intent intent = getTextTransIntent(context, from, original, text);
        if (context instanceof Activity && requestCode != -1) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    private void jumpEdit() {
        // Opens the editor for text input; it is started without a request code, so no result
        // comes back.
        EditActivity.startEdit(this, EditActivity.ENTER_TEXT, mEditText.getText().toString(), true);
    }

    /**
     * Used while the edit box is a tap target. On finger lift, if a result fragment is set, it
     * opens the editor, calls the presenter's onResume and consumes the event. Before a fragment
     * exists, touches pass through.
     */
    private View.OnTouchListener mEditTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    if (mTranslateFragment != null) {
                        jumpEdit();
                        mTextTranslatorPresenter.onResume();
                        return true;
                    }
                    break;
            }
            return false;
        }
    };

    /**
     * Shows the popup under the anchor. An empty title keeps the previous share title and URL, so
     * the share button reuses them.
     */
    public void showPopView(final View view, final String title, String url, final int from) {
        if (!TextUtils.isEmpty(title)) {
            mShareTitle = title;
            mShareContent = url;
        }

        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(this);
            // Inflated with no parent, so the layout's root size is replaced by the wrap-content
            // size set below.
            View v = LayoutInflater.from(this).inflate(R.layout.layout_word_pop, null);
            // Back key presses delivered to the popup content close the popup and are consumed
            // here.
            v.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            dismissPop();
                            return true;
                    }
                    return false;
                }
            });
            v.findViewById(R.id.pop_share).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For text translation, the share title is also spoken before the share dialog
                    // opens.
                    if (from == FROM_TEXT_TRANSLATOR) {
                        mTextTranslatorPresenter.speak(mShareTitle);
                    }
                    showShareDialog(mShareTitle, mShareContent);
                    dismissPop();
                }
            });
            v.findViewById(R.id.pop_feedback).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    feedback(from);
                    dismissPop();
                }
            });
            mPopupWindow.setContentView(v);
            mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // The transparent background together with setOutsideTouchable lets a touch outside
            // the popup dismiss it.
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            mPopupWindow.setOutsideTouchable(true);
        }
        // Prevents showing a second time while already visible.
        if (!mPopupWindow.isShowing()) {
            // dp2px turns -70dp into pixels, for example -210px at density 3.0, which shifts the
            // popup to the left of the anchor.
            mPopupWindow.showAsDropDown(view, DisplayUtils.dp2px(this, -70.0F),
                    0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with stopSensor in onPause, so the two calls bracket the time the activity is in
        // the foreground.
        openSensor();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopSensor();
    }

    public void dismissPop() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the reload button is routed here. It hides the error view and retranslates the
        // current source text when the network is up; otherwise a toast asks the user to enable
        // the network.
        switch (view.getId()) {
            case R.id.net_click:
                if (NetworkUtils.isNetworkAvailable(this)) {
                    mErrorView.setVisibility(View.GONE);
                    mTextTranslatorPresenter.translate(mOriginalText);
                } else {
                    Toast.makeText(this, "请打开网络设置", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    public void showShareSuccess() {
        Toast.makeText(this, R.string.share_success, Toast.LENGTH_SHORT).show();
    }

    public void showShareFailed() {
        Toast.makeText(this, R.string.share_fail, Toast.LENGTH_SHORT).show();
    }

    private void dismissDialog() {
        if (mShareShower != null) {
            mShareShower.dismissDialog();
        }
    }

    public void showShareDialog(String title, String url) {
        if (mShareShower == null) {
            mShareShower = new ShareShower();
        }
        // Each call gets a new listener that maps the share result to a success or failure toast.
        mShareShower.showShareDialog(this, title, url, new IResponseUIListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                showShareSuccess();
            }

            @Override
            public void onFail(int code, String message) {
                showShareFailed();
            }
        });
    }

    public void feedback(int from) {
        // Passes the entry point and the current source text to the feedback screen.
        FeedbackActivity.startFeedback(this, from, getOriginalString());
    }

    @Override
    protected void onBaseCreateDone(Bundle savedInstanceState) {
        super.onBaseCreateDone(savedInstanceState);
        // Views are looked up before parseIntent creates the presenter.
        initView();
        parseIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes parseIntent read the new extras; without it, getIntent would still
        // return the original launch intent.
        setIntent(intent);
        parseIntent();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unbinds only after a connection has set the flag, and clears the flag first so a later
        // onStop does not unbind twice.
        if (mServiceBound) {
            mServiceBound = false;
            unbindService(mServiceConnection);
        }
        dismissDialog();
        dismissPop();
        // Stops any speech in progress when the screen leaves the foreground.
        SpeechHelper.getInstance().stop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // All permission results go to the helper, which ignores any request code other than 5.
        AudioPermissionHelper.handlePermissionResult(this, requestCode, grantResults);
    }

    /**
     * Binder from DictService. It is null until the first connection, and neither disconnect nor
     * onStop resets it.
     */
    private DictService.DictBinder myBinder;
    private boolean mServiceBound;
    /**
     * On disconnect, audio is stopped through the last binder and the bound flag is cleared.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (myBinder != null) {
                myBinder.stopAudio();
            }
            mServiceBound = false;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            myBinder = (DictService.DictBinder) service;
            mServiceBound = true;
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Binds on every start, and BIND_AUTO_CREATE creates the service if needed; the matching
        // unbind is in onStop.
        Intent intent = new Intent(this, DictService.class);
        bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with request code 1 toggles the collect state; every result is still
        // passed on to super.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    toggleCollectStatus();
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initView() {
        mTransContent = (RelativeLayout) findViewById(R.id.trans_content);
        mTransTitleLayout = (LinearLayout) findViewById(R.id.trans_title_layout);
        mTransFragmentContainer = (FrameLayout) findViewById(R.id.trans_fragment_container);
        mEditText = (EditText) findViewById(R.id.trans_edit_view);
        mDeleteView = (ImageView) findViewById(R.id.trans_delete_view);
        mVoiceView = (ImageView) findViewById(R.id.trans_voice_view);
        mErrorView = findViewById(R.id.net_work);
        mReloadView = findViewById(R.id.net_click);
        mReloadView.setOnClickListener(this);
        mLoadingImg = (ImageView) findViewById(R.id.trans_loading_img);
        mBackView = findViewById(R.id.trans_return_view);

        mVoiceView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mTextTranslatorPresenter.onPause();
                AudioPermissionHelper.startVoiceWithPermission(TextTranslatorActivity.this);
            }
        });

        // Starts out not focusable, so taps reach mEditTouchListener and open the editor until a
        // fragment allows in-place editing.
        mEditText.setFocusable(false);
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Translation starts on a bare IME send action or on a key event with ACTION_UP.
                if ((actionId == EditorInfo.IME_ACTION_SEND)
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // A null event means the IME action itself. For a key event, the down half of
                    // Enter is consumed without translating, so one press triggers only one
                    // translation.
                    if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
                        hideInput();
                        // The typed text becomes the new source text, so reload and feedback use
                        // it.
                        mOriginalText = mEditText.getText().toString();
                        mTextTranslatorPresenter.translate(mOriginalText);
                    }
                    return true;
                }
                return false;
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The delete button is hidden when the box is empty and shown otherwise; the
                // visibility check avoids setting it again.
                if (TextUtils.isEmpty(s.toString())) {
                    mDeleteView.setVisibility(View.INVISIBLE);
                } else {
                    if (mDeleteView.getVisibility() != View.VISIBLE) {
                        mDeleteView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // At first the box is a tap target; setFragment may remove or restore this listener.
        mEditText.setOnTouchListener(mEditTouchListener);

        mBackView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mDeleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, which hides the delete button, before
                // the editor opens.
                mEditText.setText("");
                jumpEdit();
            }
        });

        mErrorLayout = (ErrorView) findViewById(R.id.layout_custom_error);
        mLoadingView = findViewById(R.id.trans_loading_layout);
    }

    /**
     * Showing loading also fills an empty edit box with the source text, with the cursor at the
     * end, and starts the animation. Hiding only sets the layout to GONE.
     */
    public void setLoadingVisible(boolean visible) {
        if (mLoadingView != null) {
            if (visible) {
                if (TextUtils.isEmpty(mEditText.getText())) {
                    mEditText.setText(mOriginalText);
                    mEditText.setSelection(mOriginalText.length());
                }
                if (mAnimationDrawable == null) {
                    // The drawable is read once and cached; the cast requires the loading image to
                    // hold an AnimationDrawable.
                    mAnimationDrawable = (AnimationDrawable) mLoadingImg.getDrawable();
                }
                mAnimationDrawable.start();
            }
            mLoadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Reached from AudioPermissionHelper when the permission is already held or has just been
     * granted.
     */
    @NeedsPermission(Manifest.permission.RECORD_AUDIO)
    void startVoice() {
        // Opens the editor for voice input with empty text.
        EditActivity.startEdit(TextTranslatorActivity.this, EditActivity.ENTER_VOICE, "");
    }

    /**
     * Used when the permission is refused but may still be requested again.
     */
    @OnPermissionDenied(Manifest.permission.RECORD_AUDIO)
    void audioDenied() {
        Toast.makeText(TextTranslatorActivity.this, R.string.permission_audio_unsure, Toast.LENGTH_LONG).show();
    }

    /**
     * Used when no rationale can be shown any more; it shows the same message as a plain denial.
     */
    @OnNeverAskAgain(Manifest.permission.RECORD_AUDIO)
    void audioNerverAsked() {
        Toast.makeText(TextTranslatorActivity.this, R.string.permission_audio_unsure, Toast.LENGTH_LONG).show();
    }

    /**
     * Both views must exist. Showing the error also hides the loading layout, and hiding the error
     * leaves the loading layout as it is.
     */
    public void setErrorVisible(boolean visible, String errorMsg) {
        if (mErrorView != null && mLoadingView != null) {
            if (visible) {
                mErrorView.setVisibility(View.VISIBLE);
                mLoadingView.setVisibility(View.GONE);
            } else {
                mErrorView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Does nothing while the activity is paused, so a fragment handed over then is dropped.
     * Otherwise the fragment replaces the container content and becomes the target of
     * updateCollectView.
     */
    public void setFragment(AbsTranslateCenterFragment fragment) {
        if (!isOnPaused()) {
            mTranslateFragment = fragment;
            getSupportFragmentManager().beginTransaction().replace(R.id.trans_fragment_container, fragment).commit();
            // A fragment that implements TextWatcher is added as a listener on the box; listeners
            // added for earlier fragments are not removed here.
            if (fragment instanceof TextWatcher) {
                mEditText.addTextChangedListener((TextWatcher) fragment);
            }
            // An editable fragment turns the box into a real input: tap-to-edit is removed, focus
            // is requested, and the source text is placed with the cursor at the end.
            if (fragment.isAllowEditAction()) {
                mEditText.setOnTouchListener(null);
                mEditText.setFocusable(true);
                mEditText.setFocusableInTouchMode(true);
                mEditText.requestFocus();
                mEditText.setText(mOriginalText);
                mEditText.setSelection(mOriginalText.length());
            } else {
                PreferenceHelper instance = PreferenceHelper.getInstance();
                int mPerTimes = instance.getInt("key_dictionary_is_enter_times", 0);
                // Counts visits to non-editable results. While the stored count is 0 to 3, the
                // hint is swapped for 1.5 seconds. For example, a stored 3 becomes 4 and the hint
                // shows; on the next visit 4 > 3, so it is skipped, giving four showings in all.
                if(mPerTimes <= 3) {
                    mPerTimes++;
                    instance.putInt("key_dictionary_is_enter_times", mPerTimes);
                    mEditText.setHint(R.string.times_3_hint);
                    mEditText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Skipped if the activity is finishing or destroyed when the delay
                            // ends.
                            if(!isFinishOrDestroy()){
                                mEditText.setHint(R.string.trans_edit_hint);
                            }
                        }
                    }, 1500L);
                }
                // A non-editable result clears the box and restores tap-to-edit.
                mEditText.setText("");
                mEditText.setFocusable(false);
                mEditText.setOnTouchListener(mEditTouchListener);
            }
        }
    }

    /**
     * A missing source text becomes empty and a missing source defaults to FROM_TEXT_TRANSLATOR;
     * each call builds a fresh presenter with that text.
     */
    private void parseIntent() {
        Intent intent = getIntent();
        mOriginalText = intent.getStringExtra(KEY_ORIGINAL_TEXT);
        if (mOriginalText == null) {
            mOriginalText = "";
        }
        mFrom = intent.getIntExtra(KEY_FROM, FROM_TEXT_TRANSLATOR);
        mTextTranslatorPresenter = new TextTranslatorPresenter(this, mOriginalText);
    }

    @Override
    protected int getLayouId() {
        return R.layout.trasnlator_activity;
    }

    @Override
    protected String canceRequestTag() {
        return TAG;
    }

    public String getOriginalString() {
        return mOriginalText;
    }

    public FanyiBean getMachineBean() {
        // Delegates to the presenter, which exists only after parseIntent has run.
        return mTextTranslatorPresenter.getTranslateData();
    }

    /**
     * Retained only in source, so it has no effect at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface FromType {
    }

    public void updateCollectView(boolean isCollect) {
        // Requires a fragment already set through setFragment.
        mTranslateFragment.updateCollectView(isCollect);
    }

    public void toggleCollectStatus() {
        mTextTranslatorPresenter.onCollectClick();
    }

    public DictService.DictBinder getDictBinder() {
        // Null until DictService has connected.
        return myBinder;
    }

    /**
     * Drives the horn widget: it starts loading at once, starts playing when speech begins, and
     * stops on completion or on event type 21002. A null horn just plays the text.
     */
    public void playText(@Nullable CharSequence text, final HornLoadingWrapperView horn) {
        if (horn != null) {
            horn.startLoading();
        }
        playText(text, new SpeechHelper.SpeakListener() {
            @Override
            public void onSpeakBegin() {
                if(horn != null) {
                    horn.startPlay();
                }
            }

            @Override
            public void onBufferProgress(int percent, int beginPos, int endPos, String infos) {

            }

            @Override
            public void onSpeakPaused() {

            }

            @Override
            public void onSpeakResumed() {

            }

            @Override
            public void onSpeakProgress(int percent, int beginPos, int endPos) {

            }

            @Override
            public void onCompleted(SpeechError speechError) {
                if(horn != null) {
                    horn.stopPlay();
                }
            }

            @Override
            public void onEvent(int eventType, int i1, int i2, Bundle bundle) {
                if(eventType == 21002) {
                    if(horn != null) {
                        horn.stopPlay();
                    }
                }
            }
        });
    }

    public void playText(@Nullable CharSequence text, SpeechHelper.SpeakListener listener) {
        // Does nothing for null or empty text. Otherwise it trims the text, strips markers through
        // TextFormatter and speaks the result with the shared SpeechHelper.
        if (text != null && text.length() > 0) {
            String realText = TextFormatter.getInstance().stripMarkers(text.toString().trim()).toString();
            SpeechHelper.getInstance().speak(realText, listener);
        }
    }

    private void showInput() {
        mEditText.requestFocus();
        // Takes focus first so the forced soft keyboard attaches to the edit box.
        InputMethodManager imm = (InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
    }

    private void hideInput() {
        // Hides the keyboard using the edit box's window token, whichever view has focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    public void showErrorView(int errorType, OnClickListener retry) {
        // The error layout appears only when the presenter's shouldHandleBack accepts the type; a
        // null retry keeps any click listener set earlier.
        if(mTextTranslatorPresenter.shouldHandleBack(errorType)){
            mErrorLayout.setType(errorType);
            mErrorLayout.setVisibility(View.VISIBLE);
            if (retry != null)
                mErrorLayout.setErrorClickListener(retry);
        }
    }
}
