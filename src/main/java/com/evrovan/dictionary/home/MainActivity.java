/*
 * Home screen. It switches among three tab fragments and animates a voice-input panel that slides
 * up from the bottom. It also shows an offline-download dialog, throttled through stored
 * preferences. Voice panel state travels over the event bus as VoiceEvent objects. Incoming modes
 * 1, 4, 6 and 7 show the panel, set the volume and toggle loading. Outgoing modes 2, 3 and 5 are
 * posted on close, language switch and done. Tab clicks go through tabSwitch, which adds a
 * fragment once, shows it while hiding the others, then recolours the tab icons and labels.
 */
package com.evrovan.dictionary.home;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.evrovan.dictionary.R;
import com.evrovan.dictionary.base.BaseActivity;
import com.evrovan.dictionary.base.BaseFragment;
import com.evrovan.dictionary.base.PreferenceHelper;
import com.evrovan.dictionary.event.VoiceEvent;
import com.evrovan.dictionary.home.dict.DictFragment;
import com.evrovan.dictionary.home.mine.ProfileFragment;
import com.evrovan.dictionary.home.trans.HomeTransFragment;
import com.evrovan.dictionary.utils.DisplayUtils;
import com.evrovan.dictionary.utils.EventBusHelper;
import com.evrovan.dictionary.utils.StateChecker;
import com.evrovan.dictionary.widgets.OffLineDialog;
import com.evrovan.dictionary.widgets.VoiceViewChangeHelper;

import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    private static final int ANIM_DURATION = 250;
    /**
     * 24 hours in milliseconds (86,400,000). It is the minimum gap before the offline dialog's
     * show count is reset.
     */
    private static final long DAY_DURATION = 3600 * 24 * 1000;
    private ImageView mDictView, mMineView, mTranslateView;
    private TextView mDictText, mTransText, mMineText;

    private BaseFragment mDictFragment, mMineFragment, mTranslateFragment;
    /**
     * Every fragment shown so far. showFragment hides all of them before showing the chosen one.
     * Being a set, a fragment is held once no matter how often its tab is picked.
     */
    private Set<BaseFragment> mFragments;

    public static final int TAB_TRANSLATE = 0;
    public static final int TAB_MINE = 1;
    public static final int TAB_DICT = 2;
    /**
     * Uses the same codes as the edit presenter's lanType: 0 for Chinese-to-English and 2 for
     * English-to-Chinese.
     */
    public static final int ZH_TO_EN = 0;
    public static final int EN_TO_ZH = 2;
    /**
     * Reassigned on each show or hide. A running animation is not cancelled when a new one starts.
     */
    private ValueAnimator mAnimator;
    private View mVoiceLayout;
    private VoiceViewChangeHelper mChangeHelper;
    private int mLanType = ZH_TO_EN;
    private long mVoiceStartTime = 0;
    /**
     * True between showVoiceView and hideVoiceView. The back key reads it to decide between
     * closing the panel and backgrounding the task.
     */
    private boolean mIsShowVoice = false;
    private HomeReporter mReporter;
    private OffLineDialog mOffLineDialog;

    public static void goMain(Context context) {

        context.startActivity(getMainIntent(context));
    }

    public static Intent getMainIntent(Context context) {
        return new Intent(context, MainActivity.class);
    }

    /**
     * The report is sent on every call. The dialog and its two button listeners are built only
     * once and then reused.
     */
    private void showOfflineDialog() {
        mReporter.reportOfflineDialogShown();
        if (mOffLineDialog == null) {
            mOffLineDialog = new OffLineDialog(this, R.style.dialog);
            View panel = LayoutInflater.from(this).inflate(R.layout.dialog_offline, null);
            mOffLineDialog.setContentView(panel);
            panel.findViewById(R.id.offline_download).setOnClickListener(this);
            panel.findViewById(R.id.offline_close).setOnClickListener(this);
        }
        mOffLineDialog.show();
    }

    private void dismissOfflineDialog() {
        if (mOffLineDialog != null) {
            mOffLineDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.main_dict_wrapper) {
                mReporter.buildHead();
                tabSwitch(TAB_DICT);
        } else if (id == R.id.main_mine_wrapper) {
                mReporter.reportMineTabClick();
                tabSwitch(TAB_MINE);
        } else if (id == R.id.main_translate_wrapper) {
                mReporter.timestamp();
                tabSwitch(TAB_TRANSLATE);
        } else if (R.id.audio_father == id) {
            //拦截点击事件
        } else if (R.id.offline_download == id) {
            // The download tap also closes the dialog. The close tap only records the event and
            // dismisses.
            DisplayUtils.openUrl(this, "http://app.example/download");
            mReporter.reportOfflineDownload();
            dismissOfflineDialog();
        } else if (R.id.offline_close == id) {
            mReporter.reportOfflineClose();
            dismissOfflineDialog();
        }
    }

    private void initView() {
        // Tab fragments are built lazily by the show methods, so the set starts empty.
        mFragments = new HashSet<>(3);
        mDictView = (ImageView) findViewById(R.id.main_dict);
        mTranslateView = (ImageView) findViewById(R.id.main_translate);
        mMineView = (ImageView) findViewById(R.id.main_mine);
        View dictWrapView = findViewById(R.id.main_dict_wrapper);
        View mineWrapView = findViewById(R.id.main_mine_wrapper);
        View transWrapView = findViewById(R.id.main_translate_wrapper);

        mDictText = (TextView) findViewById(R.id.main_dict_tv);
        mTransText = (TextView) findViewById(R.id.main_translate_tv);
        mMineText = (TextView) findViewById(R.id.main_mine_tv);

        dictWrapView.setOnClickListener(this);
        mineWrapView.setOnClickListener(this);
        transWrapView.setOnClickListener(this);

        mVoiceLayout = findViewById(R.id.audio_father);
        mVoiceLayout.setOnClickListener(this);

        mChangeHelper = new VoiceViewChangeHelper();
        mChangeHelper.attachVoiceView(mVoiceLayout);
        // Done posts mode 5 and close posts mode 2 through hideVoiceView. Both also slide the
        // panel down.
        mChangeHelper.setChangeListener(new VoiceViewChangeHelper.ActionListener() {
            @Override
            public void onStartListening() {
            }

            @Override
            public void onDone() {
                hideVoiceView(5);
            }

            @Override
            public void onClose() {
                hideVoiceView(2);
            }

            @Override
            public void onSwitch() {
                //Switch language
                if (StateChecker.isAvailable()) {
                    switchVoiceLan();
                }
            }
        });

        // The dictionary tab is the start tab. The offline-dialog check runs after the views are
        // bound.
        tabSwitch(TAB_DICT);
        needShowDialog();
    }

    private void needShowDialog() {
        // afterDate is when the dialog was last shown. showTime counts shows in the current
        // window, up to 2.
        long afterDate = PreferenceHelper.getInstance().getLong("OFFLINE_DIALOG_AFTER_DAY", 0l);
        long now = System.currentTimeMillis();
        int showTime= PreferenceHelper.getInstance().getInt("OFFLINE_DIALOG_SHOW_TIME", 0);
        // A first run (afterDate 0), or more than a day since the last show, shows the dialog and
        // starts a new count at 1. For example, a show at hour 0 followed by a launch at hour 30
        // takes this branch.
        if (afterDate == 0 || now - afterDate > DAY_DURATION) {
            showOfflineDialog();
            PreferenceHelper.getInstance().putInt("OFFLINE_DIALOG_SHOW_TIME", 1);
            PreferenceHelper.getInstance().putLong("OFFLINE_DIALOG_AFTER_DAY", now);
        } else if (showTime < 2){
            showOfflineDialog();
            PreferenceHelper.getInstance().putInt("OFFLINE_DIALOG_SHOW_TIME", 2);
            PreferenceHelper.getInstance().putLong("OFFLINE_DIALOG_AFTER_DAY", now);
        }
    }

    /**
     * Toggles between the two codes and updates the panel labels. It resets the volume meter, then
     * posts mode 3 with the new code in index so listeners can restart in that language. A code
     * other than 0 or 2 is left unchanged, but the event is still posted.
     */
    private void switchVoiceLan() {
        VoiceEvent settings = new VoiceEvent();
        settings.mode = 3;
        switch (mLanType) {
            case ZH_TO_EN:
                mLanType = EN_TO_ZH;
                mChangeHelper.switchEn();
                break;
            case EN_TO_ZH:
                mLanType = ZH_TO_EN;
                mChangeHelper.switchZh();
                break;
        }

        mChangeHelper.updateVolume(0);
        settings.index = mLanType;
        EventBusHelper.postObject(settings);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected boolean isNeedBus() {
        return true;
    }

    @Override
    protected void onCreateBefore(Bundle savedInstanceState) {
        super.onCreateBefore(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    protected void onBaseCreateDone(Bundle savedInstanceState) {

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // The reporter must exist before initView, because initView can open the offline dialog,
        // which reports through it.
        mReporter = new HomeReporter();
        initView();
    }

    @Override
    protected int getLayouId() {
        return R.layout.activity_main;
    }

    @Override
    protected String canceRequestTag() {
        return null;
    }


    @Override
    protected boolean onBackKeyDown() {
        return super.onBackKeyDown();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        // Closes the voice panel and posts mode 2 whenever the screen loses focus, so the panel is
        // not left open in the background.
        hideVoiceView(2);
        super.onPause();
    }

    private void hideVoiceView(int mode) {
        mIsShowVoice = false;
        // The slide-down runs only when the panel is raised. It starts from minus the full height,
        // so it assumes the panel was fully up. The event is posted either way.
        if (mVoiceLayout.getTranslationY() != 0) {
            mAnimator = ValueAnimator.ofFloat(-mVoiceLayout.getHeight(), 0);
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    ViewHelper.setTranslationY(mVoiceLayout, (Float) animation.getAnimatedValue());
                }
            });
            mAnimator.setDuration(ANIM_DURATION);
            mAnimator.start();
        }

        VoiceEvent settings = new VoiceEvent();
        settings.mode = mode;
        EventBusHelper.postObject(settings);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back closes an open voice panel. Otherwise it sends the task to the background instead
        // of finishing the activity. In both cases the base handler is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mIsShowVoice) {
                hideVoiceView(2);
            } else {
                moveTaskToBack(true);
            }
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void showVoiceView() {
        mIsShowVoice = true;
        mVoiceStartTime = System.currentTimeMillis();

        // Slides the panel up by its own height over 250 ms. The panel's measured height at this
        // moment sets the distance.
        mAnimator = ValueAnimator.ofFloat(0, -mVoiceLayout.getHeight());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewHelper.setTranslationY(mVoiceLayout, (Float) animation.getAnimatedValue());
            }
        });
        mAnimator.setDuration(ANIM_DURATION);
        mAnimator.start();
    }

    /**
     * Delivered on the main thread, so the view changes below are safe to make directly. Modes not
     * listed here, including the 2, 3 and 5 this class posts, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateVoiceView(VoiceEvent settings) {
        if (settings.mode == 1) {
            showVoiceView();
        } else if (settings.mode == 4) {
            mChangeHelper.updateVolume(settings.ratio);
        } else if (settings.mode == 7) {
            mChangeHelper.hideLoading();
        } else if (settings.mode == 6) {
            mChangeHelper.showLoading();
        }
    }

    private void showProfile() {
        // Added in its own commit on first use and then shown by showFragment. Later calls reuse
        // the same instance.
        if (mMineFragment == null) {
            mMineFragment = new ProfileFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_frag_father, mMineFragment, ProfileFragment.class.getSimpleName())
                    .commitAllowingStateLoss();
        }

        showFragment(mMineFragment);
    }

    private void showDict() {
        if (mDictFragment == null) {
            mDictFragment = new DictFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_frag_father, mDictFragment, DictFragment.class.getSimpleName())
                    .commitAllowingStateLoss();
        }

        showFragment(mDictFragment);
    }

    private void showTrans() {
        if (mTranslateFragment == null) {
            mTranslateFragment = new HomeTransFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_frag_father, mTranslateFragment, HomeTransFragment.class.getSimpleName())
                    .commitAllowingStateLoss();
        }
        showFragment(mTranslateFragment);
    }

    /**
     * Every known fragment is hidden and then the target is shown, all in one transaction. Because
     * show comes after hide, the target ends visible even when it is already in the set.
     * commitAllowingStateLoss lets this run after state is saved, at the cost of the change
     * possibly being lost on restore.
     */
    private void showFragment(BaseFragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        for (Fragment fra : mFragments) {
            transaction.hide(fra);
        }


        transaction.show(fragment);
        mFragments.add(fragment);
        transaction.commitAllowingStateLoss();
    }

    private void tabSwitch(int index) {
        switch (index) {
            case TAB_DICT:
                showDict();
                break;
            case TAB_MINE:
                showProfile();
                break;
            case TAB_TRANSLATE:
                showTrans();
                break;
            default:
                break;
        }
        // The icons and colours are updated even for an index with no fragment case, which then
        // falls to default and leaves them unchanged.
        showTabLogo(index);
    }

    private void showTabLogo(int index) {
        switch (index) {
            case TAB_DICT:
                mDictView.setImageResource(R.drawable.home_home_ic_01);
                mMineView.setImageResource(R.drawable.home_me_ic_02);
                mTranslateView.setImageResource(R.drawable.home_tra_ic_02);
                mMineText.setTextColor(getResources().getColor(R.color.text_999999));
                mTransText.setTextColor(getResources().getColor(R.color.text_999999));
                mDictText.setTextColor(getResources().getColor(R.color.color_4fa855));
                break;
            case TAB_MINE:
                mDictView.setImageResource(R.drawable.home_home_ic_02);
                mMineView.setImageResource(R.drawable.home_me_ic_01);
                mTranslateView.setImageResource(R.drawable.home_tra_ic_02);
                mMineText.setTextColor(getResources().getColor(R.color.color_4fa855));
                mTransText.setTextColor(getResources().getColor(R.color.text_999999));
                mDictText.setTextColor(getResources().getColor(R.color.text_999999));
                break;
            case TAB_TRANSLATE:
                mDictView.setImageResource(R.drawable.home_home_ic_02);
                mMineView.setImageResource(R.drawable.home_me_ic_02);
                mTranslateView.setImageResource(R.drawable.home_tra_ic_01);
                mMineText.setTextColor(getResources().getColor(R.color.text_999999));
                mTransText.setTextColor(getResources().getColor(R.color.color_4fa855));
                mDictText.setTextColor(getResources().getColor(R.color.text_999999));
                break;
            default:
                break;
        }
    }
}
