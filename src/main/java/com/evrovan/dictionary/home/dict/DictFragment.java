/*
 * Runs the home dictionary screen. While started, the fragment binds to DictService; the first
 * connection makes the presenter load cards, and 500 ms later the binder is handed to the
 * presenter. The presenter reports back through the DictView methods: loading and reload states,
 * the card stack, tips and the update snack bar. Cards sit in a swipe stack whose top card shakes
 * until the list is first touched. Titles posted on the event bus become a tappable tip that fades
 * after 8 s, or one that waits while the fragment is hidden. Voice and camera taps go through
 * DictPermissions before the edit or camera screens start.
 */
package com.evrovan.dictionary.home.dict;

import android.Manifest;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.evrovan.dictionary.DictService;
import com.evrovan.dictionary.MainApplication;
import com.evrovan.dictionary.R;
import com.evrovan.dictionary.base.BaseFragment;
import com.evrovan.dictionary.base.PreferenceHelper;
import com.evrovan.dictionary.base.Presenter;
import com.evrovan.dictionary.camera.activity.CameraActivity;
import com.evrovan.dictionary.edit.EditActivity;
import com.evrovan.dictionary.event.TitleHolder;
import com.evrovan.dictionary.home.dict.card.CardAdapter;
import com.evrovan.dictionary.home.dict.card.CardType;
import com.evrovan.dictionary.test.DebugActivity;
import com.evrovan.dictionary.translate.TextTranslatorActivity;
import com.evrovan.dictionary.utils.DisplayUtils;
import com.evrovan.dictionary.utils.NetworkUtils;
import com.evrovan.dictionary.utils.SogouSnackBar;
import com.evrovan.dictionary.widgets.FirstTouchRecyclerView;
import com.evrovan.dictionary.widgets.dlg.CustomAlertCallbackDialog;
import com.evrovan.dictionary.widgets.dlg.DialogCallback;
import com.evrovan.dictionary.widgets.swipeCard2.SwipeCardCallback;
import com.evrovan.dictionary.widgets.swipeCard2.CardLayoutManager;
import com.evrovan.helper.SogouItemTouchHelper;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * The permission-annotated methods below are called from DictPermissions, which checks or requests
 * each permission first and then calls them.
 */
@RuntimePermissions
public class DictFragment extends BaseFragment implements View.OnClickListener, DictContract.DictView {
    /**
     * Prefix of the tip label; the color span in showTips covers exactly its length, trailing
     * spaces included.
     */
    public static final String CLICK_TO_QUERY = "点击查询  ";
    private static final int MSG_SEND = 1021;

    FirstTouchRecyclerView mCardRecyclerView;
    EditText mDictEdit;
    ImageView mDictVoice;
    ImageView mDictCamera;
    TextView mDebugView;
    TextView mEditView;
    View mTipsWrapper;
    TextView mTipsTextView;
    View mDictInputView;
    View mLoadingWrapper;
    View mLoadingText;
    View mReloadView;
    ProgressBar mLoadingBar;
    View mCardWelView;
    View mWelWord;
    View mWelPhonetic;
    View mSecondText;
    View mWelWrapper;
    TextView mBottomTextView;
    SogouSnackBar mSnackBar;
    /**
     * Mirrors the last value seen by onCustomHiddenChange; while true, titles from the event bus
     * are held back instead of shown.
     */
    boolean mIsHidden = false;

    /**
     * Whole text of the latest tip or title, never cut; passed to EditActivity and the text
     * translator. Starts empty, so those screens get "" until a title arrives.
     */
    String mCopyWord = "";
    /**
     * Set when a title arrives while hidden, and cleared once that tip is shown on the next
     * unhide.
     */
    boolean mNeedDelayShowTip = false;

    /**
     * Null until the first connection. It is only assigned while null, so after onStop/onStart
     * rebinding the old binder is kept and loadCards and bindService are not run again.
     */
    private DictService.DictBinder myBinder;
    private CardAdapter mAdapter;
    /**
     * True only while the reload view is up, so taps on the loading wrapper during a load are
     * ignored.
     */
    boolean mLoadingClikable;
    HomeDictPresenter mDictPresenter;
    private CustomAlertCallbackDialog mDialog;

    private SwipeCardCallback<CardType> mHelperCallback;
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Stops playback through the binder kept from the first connection.
            if (myBinder != null) {
                myBinder.stopAudio();
            }
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Guards against rebinds: the card load and the presenter hookup happen once per
            // fragment instance.
            if (myBinder == null) {
                myBinder = (DictService.DictBinder) service;
                mDictPresenter.loadCards();
                // Posted through a view, so the presenter receives the binder on the main thread
                // 500 ms after the card load was started.
                mDictCamera.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mDictPresenter.bindService(myBinder);
                    }
                }, 500L);
            }
        }
    };

    /**
     * True from showTips until the fade starts or the tip is closed by tapping the input.
     */
    boolean mIsShowTips;
    /**
     * Fades the tip from alpha 1 to 0 over 500 ms and sets it GONE once the value reaches 0. The
     * flag check skips the fade when the tip was already dismissed.
     */
    private final Runnable mTipRun = new Runnable() {
        @Override
        public void run() {
            if (mIsShowTips) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(mTipsWrapper, "alpha", 1F, 0F);
                animator.setDuration(500L);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float factor = (float) animation.getAnimatedValue();
                        mTipsWrapper.setAlpha(factor);
                        if (factor == 0) {
                            mTipsWrapper.setVisibility(View.GONE);
                        }
                    }
                });
                animator.start();
                // Cleared at once, so a repeated run of this runnable cannot start a second fade.
                mIsShowTips = false;
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        Intent intent = new Intent(getContext(), DictService.class);
        // Binding and unbinding both use the application instance, so the pair in onStart/onStop
        // matches no matter which activity hosts the fragment.
        MainApplication.getInstance().bindService(intent, mServiceConnection, Service.BIND_AUTO_CREATE);
    }

    @Override
    public void onStop() {
        super.onStop();
        MainApplication.getInstance().unbindService(mServiceConnection);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dict_input:
            case R.id.dict_edit_tv:
                // Opening the editor also cancels the pending fade and hides the tip at once, so
                // it is not still visible on return.
                enterEdit(EditActivity.ENTER_TEXT);
                mIsShowTips = false;
                mTipsWrapper.removeCallbacks(mTipRun);
                mTipsWrapper.setVisibility(View.GONE);
                break;
            case R.id.dict_tips:
                // The tip is removed before the translator starts, so the pending fade has nothing
                // left to do.
                mTipsWrapper.removeCallbacks(mTipRun);
                mTipsWrapper.setVisibility(View.GONE);
                // Sends the whole copied word, not the label that may be cut for display.
                TextTranslatorActivity.startTextTranslate(getActivity(),
                        TextTranslatorActivity.FROM_TIPS_TRANSLATOR, mCopyWord, "");
                break;
            case R.id.dict_voice:
                // ENTER_VOICE is the option passed to goTranslator once audio permission is held.
                DictPermissions.requestAudio(this, EditActivity.ENTER_VOICE);
                break;
            case R.id.dict_camera:
                DictPermissions.requestCamera(this);
                break;
            case R.id.dict_debug:
                DebugActivity.startDebug(getActivity());
                break;
            case R.id.loading_wrapper:
                // While loading, this flag is false and the tap does nothing; on the reload view,
                // a tap retries only if a network is up, and otherwise shows a toast.
                if (mLoadingClikable) {
                    if (isNetAvaliable()) {
                        showCardLoading();
                        mDictPresenter.loadCards();
                    } else {
                        Toast.makeText(getActivity(), R.string.error_net, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.dict_card_welcome_wrapper:
                if (mCardWelAnimator != null && mCardWelAnimator.isRunning() || mSecondText.getVisibility() != View.VISIBLE) {
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the download-failed dialog once and reuses it on later calls. The cancel button is
     * hidden, and both the cancel and message callbacks simply dismiss it.
     */
    private void showUDialog() {
        if (mDialog == null) {
            mDialog = new CustomAlertCallbackDialog(getContext());
            mDialog.setCanceledOnTouchOutside(true);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setMessage("新版下载失败");
            mDialog.setSummary(R.string.update_download_failed);
            mDialog.setBtnResId(R.string.ok, R.string.cancel);
            mDialog.setTitleBarVisible(false);
            mDialog.dontNeedCancelBtn();
            mDialog.setDialogCallback(new DialogCallback() {
                @Override
                public void onDismiss() {

                }

                @Override
                public void onCancel() {

                    mDialog.dismiss();
                }

                @Override
                public void onMessage(String message) {

                    mDialog.dismiss();
                }
            });
        }
        mDialog.show();
    }

    private void initView() {
        // Binds every view once after inflation. Each clickable view routes through onClick, keyed
        // by its id.
        mDictEdit = (EditText) mRootView.findViewById(R.id.dict_edit);

        mDictVoice = (ImageView) mRootView.findViewById(R.id.dict_voice);
        mDictVoice.setOnClickListener(this);

        mDictCamera = (ImageView) mRootView.findViewById(R.id.dict_camera);
        mDictCamera.setOnClickListener(this);

        mDebugView = (TextView) mRootView.findViewById(R.id.dict_debug);
        mDebugView.setOnClickListener(this);
        // This label is set here and then hidden in onCreateViewDone.
        mDebugView.setText("debug点我:" + DisplayUtils.getDeviceModel());

        mEditView = (TextView) mRootView.findViewById(R.id.dict_edit_tv);
        mEditView.setOnClickListener(this);

        mTipsTextView = (TextView) mRootView.findViewById(R.id.dict_tips_text);
        mTipsWrapper = mRootView.findViewById(R.id.dict_tips);
        mTipsWrapper.setOnClickListener(this);

        mDictInputView = mRootView.findViewById(R.id.dict_input);
        mDictInputView.setOnClickListener(this);

        mLoadingWrapper = mRootView.findViewById(R.id.loading_wrapper);
        mLoadingWrapper.setOnClickListener(this);
        mLoadingText = mRootView.findViewById(R.id.loading_text);
        mReloadView = mRootView.findViewById(R.id.load_reload);
        mLoadingBar = (ProgressBar) mRootView.findViewById(R.id.horn_progress);

        mCardWelView = mRootView.findViewById(R.id.dict_card_welcome);
        mWelWord = mRootView.findViewById(R.id.dict_welcome_word);
        mWelPhonetic = mRootView.findViewById(R.id.dict_welcome_phonetic);
        mSecondText = mRootView.findViewById(R.id.dict_sencond_text);
        mWelWrapper = mRootView.findViewById(R.id.dict_card_welcome_wrapper);
        mWelWrapper.setOnClickListener(this);
        mBottomTextView = (TextView) mRootView.findViewById(R.id.dict_welcome_bottom_text);
        mCardRecyclerView = (FirstTouchRecyclerView) mRootView.findViewById(R.id.card_list);
        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        // Keeps at most one spare view of view type 11 in this list's own pool.
        pool.setMaxRecycledViews(11, 1);
        mCardRecyclerView.setRecycledViewPool(pool);
        mSnackBar = (SogouSnackBar) mRootView.findViewById(R.id.dict_update);
        mSnackBar.setUpdateListener(new SogouSnackBar.UpdateListener() {
            @Override
            public void onInstallClicked(int type) {
                // TYPE_DOWNLOAD retries the download only when a network is available;
                // TYPE_INSTALL checks for an update again.
                if (type == SogouSnackBar.TYPE_DOWNLOAD) {
                    if (NetworkUtils.isNetworkAvailable(MainApplication.getInstance())) {
                        mDictPresenter.retryDownload();
                        Toast.makeText(mSnackBar.getContext(), R.string.update_downloading, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mSnackBar.getContext(), R.string.error_net, Toast.LENGTH_SHORT).show();
                    }
                } else if (type == SogouSnackBar.TYPE_INSTALL) {
                    mDictPresenter.checkAppUpdate();
                }
            }

            @Override
            public void onIgnoreClicked(int type) {
                // The presenter decides what ignoring means for this snack bar type.
                mDictPresenter.handleAction(type);
            }
        });
    }

    @Override
    public void showCardLoading() {
        mLoadingClikable = false;
        mLoadingWrapper.setVisibility(View.VISIBLE);
        mLoadingBar.setVisibility(View.VISIBLE);
        mLoadingText.setVisibility(View.VISIBLE);
        mReloadView.setVisibility(View.GONE);
    }

    @Override
    public void clearCards() {
        // Before the first showCards there is no adapter, and the call does nothing.
        if (mAdapter != null) {
            // Empties the adapter's list in place, then redraws all items.
            mAdapter.getItems().clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showDownloadView() {
        mSnackBar.showSnackBar();
    }

    @Override
    public void showInstallView() {
        mSnackBar.showInstallView();
    }

    /**
     * Uses the application context for the toast, then hides the loading wrapper.
     */
    public void showErrorNetView() {
        Toast.makeText(MainApplication.getInstance(), R.string.error_net, Toast.LENGTH_SHORT).show();
        dismissLoading();
    }

    @Override
    public void showDownloadError() {
        showUDialog();
    }

    @Override
    public void hideSnackeBar() {
        mSnackBar.hideSnackBar();
    }

    private void showReloadView() {
        // The flag is set even if the views are not yet bound, so a later tap on the wrapper can
        // still trigger a reload.
        mLoadingClikable = true;
        if (mLoadingWrapper != null && mReloadView != null) {
            mLoadingWrapper.setVisibility(View.VISIBLE);
            mLoadingBar.setVisibility(View.GONE);
            mLoadingText.setVisibility(View.GONE);
            mReloadView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume/onPause and onCustomHiddenChange both drive the presenter's onStart/onStop, so
        // showing or hiding the tab pauses it the same way leaving the screen does.
        mDictPresenter.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        mDictPresenter.onStop();
    }

    @Override
    protected void onBeforeCreate(@Nullable Bundle savedInstanceState) {
        super.onBeforeCreate(savedInstanceState);
        // Keeps the soft keyboard hidden and stops the window from resizing when it appears.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    ValueAnimator mCardWelAnimator;

    private void startWelAnim() {
        mCardWelAnimator = ValueAnimator.ofFloat(1f, 0, 1f);
        mCardWelAnimator.setDuration(1400L);
        mCardWelAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                mCardWelView.setAlpha((Float) animation.getAnimatedValue());
            }
        });
        mCardWelAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mCardWelAnimator.start();
    }

    private void dismissLoading() {
        if (mLoadingWrapper != null) {
            mLoadingWrapper.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean isNeedBus() {
        return true;
    }

    @NeedsPermission({Manifest.permission.RECORD_AUDIO})
    void goTranslator(int optionSelected) {
        enterEdit(optionSelected);
    }

    private void enterEdit(int optionSelected) {
        // The presenter is told about the option before EditActivity starts with that option and
        // the current word.
        mDictPresenter.onOptionSelected(optionSelected);
        EditActivity.startEdit(getActivity(), optionSelected, mCopyWord);
    }

    @OnPermissionDenied({Manifest.permission.RECORD_AUDIO})
    void audioDenied() {
        Toast.makeText(getContext(), R.string.permission_audio_unsure, Toast.LENGTH_LONG).show();
    }

    @OnNeverAskAgain({Manifest.permission.RECORD_AUDIO})
    void audioNerverAsked() {
        Toast.makeText(getContext(), R.string.permission_audio_unsure, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // DictPermissions uses request code 0 for audio and 1 for camera.
        DictPermissions.handlePermissionResult(this, requestCode, grantResults);
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    void startCamera() {
        // Reached only from DictPermissions once CAMERA is held; the presenter is notified before
        // CameraActivity starts.
        mDictPresenter.onCameraTap();
        CameraActivity.startCamera(getActivity());
    }

    @OnPermissionDenied({Manifest.permission.CAMERA})
    void cameraDenied() {
        Toast.makeText(getContext(), R.string.permission_camera_unsure, Toast.LENGTH_LONG).show();
    }

    @OnNeverAskAgain({Manifest.permission.CAMERA})
    void cameraNerverAsked() {
        Toast.makeText(getContext(), R.string.permission_camera_unsure, Toast.LENGTH_SHORT).show();
    }

    /**
     * Created on the first showCards call and reused after that, so removeCallbacks always targets
     * the same instance.
     */
    private ShakeRunnable mShakeRunnable;

    @Override
    public void showCards(List<CardType> cardTypes, DictReporter reporter) {
        dismissLoading();

        if (mShakeRunnable == null) {
            mShakeRunnable = new ShakeRunnable();
        }
        // Cancels any pending shake before the list changes.
        mCardRecyclerView.removeCallbacks(mShakeRunnable);
        if (mAdapter == null) {
            mAdapter = new CardAdapter(cardTypes, myBinder, reporter);
            mCardRecyclerView.setAdapter(mAdapter);
            mHelperCallback = new SwipeCardCallback<CardType>(mCardRecyclerView, cardTypes);
            SogouItemTouchHelper helper = new SogouItemTouchHelper(mHelperCallback);
            CardLayoutManager manager = new CardLayoutManager(mCardRecyclerView, helper);
            mCardRecyclerView.setLayoutManager(manager);
            helper.attachToRecyclerView(mCardRecyclerView);
            mCardRecyclerView.setFirstTouchListener(new FirstTouchRecyclerView.FirstTouchListener() {
                @Override
                public void onFirstTouch() {
                    clearDeleteAnimation();
                }
            });
        } else {
            mAdapter.replaceItems(cardTypes);
        }
        mHelperCallback.setOnSwipeListener(mDictPresenter);

        if (!mCardRecyclerView.isAlreadyTouch()) {
            // Posted so the children are laid out before one is picked.
            mCardRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // The last child is taken as the card to shake, the same view
                    // clearDeleteAnimation stops.
                    View firstView = mCardRecyclerView.getChildAt(mCardRecyclerView.getChildCount() - 1);
                    if (firstView != null) {
                        mShakeRunnable.setTarget(firstView);
                        // The first shake comes 1 s after layout; ShakeRunnable then repeats it 3
                        // s after each shake ends.
                        mCardRecyclerView.postDelayed(mShakeRunnable, 1000);
                    }
                }
            });
        }
    }

    private void clearDeleteAnimation() {
        // Runs on the first touch of the list: it cancels the queued shake and stops the one
        // playing on the last child.
        mCardRecyclerView.removeCallbacks(mShakeRunnable);
        View firstView = mCardRecyclerView.getChildAt(mCardRecyclerView.getChildCount() - 1);
        if (firstView != null) {
            firstView.clearAnimation();
        }
    }


    @Override
    public void showTips(String s) {
        mTipsWrapper.setAlpha(1F);
        mTipsWrapper.setVisibility(View.VISIBLE);
        // Words longer than 9 characters are cut to 9 plus "...", e.g. "dictionaries" becomes
        // "dictionar...". mCopyWord keeps the whole word.
        mCopyWord = s;
        if (!TextUtils.isEmpty(s) && s.length() > 9) {
            s = s.substring(0, 9) + "...";
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(CLICK_TO_QUERY + s);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#4fa855"));
        builder.setSpan(colorSpan, 0, CLICK_TO_QUERY.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTipsTextView.setText(builder);
        // Restarting the timer gives each new tip a full 8 s before it fades, even if an older
        // tip's fade was pending.
        mIsShowTips = true;
        mTipsWrapper.removeCallbacks(mTipRun);
        mTipsWrapper.postDelayed(mTipRun, 8000L);
    }

    @Override
    public void onCardError() {
        // The presenter's load failure turns the loading view into a tappable reload view.
        showReloadView();
    }

    @Override
    protected void onCustomHiddenChange(boolean hidden) {
        super.onCustomHiddenChange(hidden);
        if (hidden) {
            mDictPresenter.onStop();
        } else {
            mDictPresenter.onStart();
            mDictEdit.requestFocus();
        }
        mIsHidden = hidden;
        // Shows a held-back title once the fragment is visible again. For example, a title that
        // arrives while hidden sets mCopyWord and the flag, and the next unhide calls
        // showTips(mCopyWord).
        if (!mIsHidden && mNeedDelayShowTip) {
            showTips(mCopyWord);
            mNeedDelayShowTip = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showTips(TitleHolder holder) {
        // When visible, a title containing "www" or "http" returns early, leaving the tip and
        // mCopyWord unchanged.
        if (!mIsHidden) {
            String title = holder.getTitle();
            if (title.contains("www") || title.contains("http")) {
                return;
            }
            showTips(holder.getTitle());
            mNeedDelayShowTip = false;
        } else {
            mNeedDelayShowTip = true;
        }
        // For any title that gets this far, stores the whole text, whether it was shown now or
        // held back.
        mCopyWord = holder.getTitle();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created in onCreate, before any view exists; every view callback and lifecycle method
        // uses it without a null check.
        mDictPresenter = new HomeDictPresenter(this);
    }

    @Override
    protected Presenter getPresenter() {
        return mDictPresenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dict;
    }

    @Override
    protected void onCreateViewDone(Bundle savedInstanceState) {
        // Views must be bound first, because showCardLoading and the later lines use them.
        initView();
        showCardLoading();
        mDictPresenter.prepare();
        mDictEdit.clearFocus();
        mDebugView.setVisibility(View.GONE);

        // The welcome wrapper shows only while the stored flag is true, and the flag is reset
        // here, so it appears at most once. If the key is missing, the default false means it
        // never shows.
        if (PreferenceHelper.getInstance().getBoolean("FIRST_SHOW_CARD", false)) {
            PreferenceHelper.getInstance().putBoolean("FIRST_SHOW_CARD", false);
            mWelWrapper.setVisibility(View.VISIBLE);
        }
    }

    private boolean isNetAvaliable() {
        return NetworkUtils.isNetworkAvailable(MainApplication.getInstance());
    }

    /**
     * Shakes the top card repeatedly until the list has been touched.
     */
    private class ShakeRunnable implements Runnable {
        /**
         * Only ever replaced by a non-null view, so it keeps the last card that was set.
         */
        private View target;

        public void setTarget(View v) {
            if (v != null) {
                this.target = v;
            }
        }

        @Override
        public void run() {
            if (target != null) {
                View firstView = target;
                if (firstView != null) {
                    Animation animation = AnimationUtils.loadAnimation(MainApplication.getInstance(), R.anim.shake_y);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Requeues itself 3 s after each shake until the list is touched;
                            // removeCallbacks in showCards or clearDeleteAnimation breaks the
                            // chain.
                            if (!mCardRecyclerView.isAlreadyTouch()) {
                                mCardRecyclerView.postDelayed(mShakeRunnable, 3000);
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    firstView.startAnimation(animation);
                }
            }
        }
    }
}
