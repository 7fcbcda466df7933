/*
 * Drives the profile tab from the login state kept by LoginManager and from the update-check
 * state. initView runs from onCreateViewDone and binds the views. It wires every row and the
 * avatar to onClick, and paints the avatar and name for the current login. Later login changes
 * reach the fragment through ProfileReceiver, which repaints on the login-feedback broadcast.
 * onResume refreshes the settings red dot from preferences and the new-version badge from
 * UpdateStateManager. A logout can come from the confirmation dialog or from a broadcast that
 * reports no Weixin login; only the broadcast path also releases CollectDao.
 */
package com.evrovan.dictionary.home.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.dictionary.MainApplication;
import com.evrovan.dictionary.R;
import com.evrovan.dictionary.base.BaseFragment;
import com.evrovan.dictionary.base.LoginManager;
import com.evrovan.dictionary.base.PreferenceHelper;
import com.evrovan.dictionary.base.Presenter;
import com.evrovan.dictionary.bean.ExampleBean;
import com.evrovan.dictionary.dao.CollectDao;
import com.evrovan.dictionary.home.mine.glossary.GlossaryActivity;
import com.evrovan.dictionary.login.SogouLoginEntryActivity;
import com.evrovan.dictionary.update.UpdateStateManager;
import com.evrovan.dictionary.utils.DisplayUtils;
import com.evrovan.dictionary.utils.NetworkUtils;
import com.evrovan.dictionary.widgets.dlg.CustomAlertDialog;
import com.evrovan.dictionary.widgets.dlg.EmptyDialogCallback;
import com.taltevel.common.imagecache.ImageLoader;
import com.taltevel.common.imagecache.display.DisplayStyle;
import com.taltevel.common.imagecache.target.RecyclingImageView;

import java.lang.reflect.Field;

/**
 * Profile tab: shows login state and the update badge, and routes each settings row to its screen.
 * The login-state broadcast receiver is registered on the application context and lives from
 * onCreateViewDone until onDestroyView.
 */
public class ProfileFragment extends BaseFragment implements  View.OnClickListener {
    private View mLayoutView;
    private TextView mTvToLogin;

    private ProfileReceiver myReceiver;
    private IntentFilter mIntentFilter;
    private RecyclingImageView mImgProfileLogo;

    private RecyclingImageView mImgProfileLogoSurround;
    private TextView mTxtProfileName;

    private ImageView mUpdateImgView;
    private TextView mUpdateTextView;
    private ImageView mImsettingbuttonupgrade;
    private boolean mIsSameVersion = false;
    /**
     * This action is added to the receiver's filter, but onReceive acts only on the login-feedback
     * action, so receiving this one changes nothing in this fragment.
     */
    public static final String BROAD_CAST_REFRESH_ACTIVITY_ACITION = "android.intent.action.REFRESH_HOT_ACTIVITY";
    /**
     * It is an inner, non-static class so it can reach the fragment's views, which means it keeps
     * the fragment referenced for as long as it stays registered.
     */
    class ProfileReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction().equals("android.intent.action.broad_cast_login_feedback")) {
                // 设置内容到UI
                ExampleBean exampleBean = LoginManager.getInstance().getUserInfo();
                // The login state is read again from LoginManager, not from the intent. A Weixin
                // login whose user info is still null leaves the UI as it was.
                if (LoginManager.getInstance().isWeixinLogin()) {
                    if (exampleBean != null) {
                        // 登录成功
                        // 设置用户头像和名称
                        String name = exampleBean.getUniqname();
                        String imagePath = exampleBean.getMidAvatar();
                        // This path shows the mid-size avatar, while updateUserUI shows the large
                        // one.
                        updateUserUIFromNet(name, imagePath);
                        mTvToLogin.setVisibility(View.GONE);
                        mTxtProfileName.setVisibility(View.VISIBLE);
                    }
                } else {
                    // 登出成功
                    updateUserUI(false);
                    // After the UI is reset to logged-out, the CollectDao singleton is released on
                    // this broadcast path.
                    CollectDao.getInstance().release();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mReporter must exist before any click, because the glossary branch of onClick calls it
        // without a null check.
        mReporter = new ProfileReporter();
        // True only when the current version code equals the one stored under
        // LAST_CHECK_UPDATE_VERSION; the default of 0 makes it false when nothing has been stored
        // yet, unless the version code is 0.
        mIsSameVersion = (DisplayUtils.getVersionCode() == PreferenceHelper.getInstance().getInt("LAST_CHECK_UPDATE_VERSION", 0));
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so a change to the red-dot preference made on another screen
        // shows up when the user comes back.
        checkShowRedDot();
        int state = UpdateStateManager.getInstance().getState();
        // States 7 and 4 hide the new-version badge and every other state shows it.
        // setUpdateViewVisible uses views bound in initView, so this relies on the view already
        // existing.
        if (state == 7
                || state == 4) {
            setUpdateViewVisible(false);
        } else {
            setUpdateViewVisible(true);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_profile;
    }

    @Override
    protected Presenter getPresenter() {
        return null;
    }

    @Override
    protected void onCreateViewDone(Bundle savedInstanceState) {
        // initView looks its views up through mLayoutView, so this must be assigned before
        // initView is called.
        mLayoutView = mRootView;
        initView();
        // 动态注册广播
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("android.intent.action.broad_cast_login_feedback");
        mIntentFilter.addAction(BROAD_CAST_REFRESH_ACTIVITY_ACITION);
        // A new receiver is made each time the view is created, matching the unregister and
        // null-out in onDestroyView.
        myReceiver = new ProfileReceiver();
        // Registered on the application context, not the activity, so it must be unregistered in
        // onDestroyView or the receiver and this fragment stay referenced.
        MainApplication.getInstance().registerReceiver(myReceiver, mIntentFilter);
    }

    /**
     * The null check covers the time before initView binds the view. A missing preference counts
     * as false, so the dot stays hidden.
     */
    private void checkShowRedDot() {
        if (mImsettingbuttonupgrade != null) {
            if (PreferenceHelper.getInstance().getBoolean("profile_frag_setting_show_red", false)) {
                mImsettingbuttonupgrade.setVisibility(View.VISIBLE);
            } else {
                mImsettingbuttonupgrade.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 注销广播
        if (myReceiver != null) {
            MainApplication.getInstance().unregisterReceiver(myReceiver);
            // Cleared so that the next view registers its own receiver.
            myReceiver = null;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * true shows the surround, the large avatar and the name, and hides the login prompt, but only
     * when user info is present. false clears the avatar to the default background and swaps the
     * name for the login prompt.
     */
    private void updateUserUI(boolean isLogin) {
        if (isLogin) {
            mImgProfileLogoSurround.setVisibility(View.VISIBLE);
            if (LoginManager.getInstance().getUserInfo() != null) {
                String imagePath = LoginManager.getInstance().getUserInfo().getLargeAvatar();
                showUserImageLogo(mImgProfileLogo, imagePath);
                mTxtProfileName.setText(LoginManager.getInstance().getUserInfo().getUniqname());
                mTvToLogin.setVisibility(View.GONE);
            }
        } else {
            ImageLoader.clearImage(mImgProfileLogo);
            mImgProfileLogoSurround.setVisibility(View.INVISIBLE);
            mImgProfileLogo.setImageDrawable(null);
            mImgProfileLogo.setBackgroundResource(R.drawable.user_selecter);
            // The two text views are switched only while the fragment is attached to an activity;
            // the avatar reset above runs regardless.
            if (getActivity() != null) {
                mTvToLogin.setVisibility(View.VISIBLE);
                mTxtProfileName.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A path that is null, empty or the literal text "null" gets the fallback background. Any
     * other path is loaded as an image, with a placeholder while it loads.
     */
    private void showUserImageLogo(RecyclingImageView imageView, String imagePath) {
        if (imagePath == null || "".equals(imagePath)
                || "null".equals(imagePath)) {
            ImageLoader.clearImage(imageView);
            imageView.setImageDrawable(null);
            imageView.setBackgroundResource(R.drawable.uesr_p_ic04);
        } else {
            if (imageView != null) {
                ImageLoader.load(imagePath).placeholder(R.drawable.user_p_ic01)
                        .style(DisplayStyle.getInstance()).into(imageView);
            }
        }

    }

    @Override
    public void onDestroy() {
        // Unregistering from an EventBus this fragment never registered with throws. The catch
        // keeps super.onDestroy reachable.
        try {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        super.onDestroy();
    }

    private void updateUserUIFromNet(String name, String imagePath) {
        mImgProfileLogoSurround.setVisibility(View.VISIBLE);
        showUserImageLogo(mImgProfileLogo, imagePath);
        mTxtProfileName.setText(name);
    }

    private void initView() {
        mUpdateImgView = (ImageView)mLayoutView.findViewById(R.id.entry_update_logo);
        mImgProfileLogo = (RecyclingImageView) mLayoutView.findViewById(R.id.im_profile_logo);
        mImgProfileLogoSurround = (RecyclingImageView) mLayoutView.findViewById(R.id.img_icon_surround);
        mTxtProfileName = (TextView) mLayoutView.findViewById(R.id.tv_profile_name);
        mTvToLogin = (TextView) mLayoutView.findViewById(R.id.tv_to_login);
        mTvToLogin.setText(getString(R.string.click_to_login));
        mTvToLogin.setOnClickListener(this);
        mUpdateTextView = (TextView)mLayoutView.findViewById(R.id.tv_new_version);
        mImsettingbuttonupgrade = (ImageView)mLayoutView.findViewById(R.id.im_setting_button_upgrade);
        mImgProfileLogo.setOnClickListener(this);
        (mLayoutView.findViewById(R.id.rl_fav)).setOnClickListener(this);
        (mLayoutView.findViewById(R.id.rl_feedback)).setOnClickListener(this);
        (mLayoutView.findViewById(R.id.rl_settings)).setOnClickListener(this);
        (mLayoutView.findViewById(R.id.rl_crossing)).setOnClickListener(this);
        (mLayoutView.findViewById(R.id.rl_glossary)).setOnClickListener(this);

        // This sets the first state, because the receiver only catches login changes that happen
        // after registration.
        if (LoginManager.getInstance().isWeixinLogin()){
            updateUserUI(true);
        }else{
            updateUserUI(false);
        }
    }

    private void setUpdateViewVisible(boolean isVisible) {
        if (isVisible) {
            mUpdateTextView.setVisibility(View.VISIBLE);
            mUpdateImgView.setVisibility(View.VISIBLE);
        } else {
            mUpdateTextView.setVisibility(View.GONE);
            mUpdateImgView.setVisibility(View.GONE);
        }
    }


    /**
     * It is created in onCreate. Only the glossary row reports through it, adding its record just
     * before the glossary screen opens.
     */
    private ProfileReporter mReporter;

    @Override
    public void onClick(View v) {
        // The rl_fav row opens TranslatorSettingActivity and rl_settings opens AboutActivity. The
        // avatar and the login prompt both lead to login().
        int viewId = v.getId();
        if (viewId == R.id.rl_fav) {
            startActivity(new Intent(getActivity(), TranslatorSettingActivity.class));
        } else if (viewId == R.id.rl_feedback) {
            FeedbackActivity.startFeedback(getActivity(), 6);
        } else if (R.id.rl_settings == viewId) {
            startActivity(new Intent(getActivity(), AboutActivity.class));
        } else if (R.id.im_profile_logo == viewId || R.id.tv_to_login == viewId) {
            login();
        } else if (R.id.rl_crossing == viewId) {
            startActivity(new Intent(getActivity(), CrossingSettingActivity.class));
        } else if (R.id.rl_glossary == viewId) {
            mReporter.buildHead();
            GlossaryActivity.startGlossary(getActivity());
        }
    }

    /**
     * With no network, only a toast is shown. With a network, a logged-out user is sent to the
     * login entry screen and a logged-in user gets the logout confirmation.
     */
    private void login() {
        boolean is = NetworkUtils.isNetworkAvailable(getActivity());
        if (is) {
            if (!LoginManager.getInstance().isWeixinLogin()) {
                SogouLoginEntryActivity.gotoSogouLoginEntryFromBottom(getActivity(), 1);
            } else {
                // 已经登录，则提示是否需要退出
                showLoginOutDialog();
            }
        } else {
            Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only onMessage is overridden. It hides the surround, logs out through LoginManager with the
     * host activity, then repaints the logged-out UI; every other callback keeps the empty
     * default.
     */
    private void showLoginOutDialog() {
        final CustomAlertDialog dialog = new CustomAlertDialog(getActivity());
        dialog.setMessage(R.string.if_login_out);
        dialog.setTitle(R.string.logout);
        dialog.setBtnResId(R.string.exit, R.string.cancel);
        dialog.setDialogCallback(new EmptyDialogCallback() {
            @Override
            public void onMessage(String msg) {
                mImgProfileLogoSurround.setVisibility(View.INVISIBLE);
                LoginManager.getInstance().logout(ProfileFragment.this.getActivity());
                updateUserUI(false);
            }
        });
        dialog.show();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // 通过反射清空 mChildFragmentManager
        try {
            // This nulls Fragment's private mChildFragmentManager after detach. The field name
            // must exist in the support library in use; otherwise the NoSuchFieldException is
            // rethrown as a RuntimeException and the detach crashes.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this,null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
