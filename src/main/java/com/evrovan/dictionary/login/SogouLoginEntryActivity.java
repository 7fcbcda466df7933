/*
 * Presents the login chooser, which starts QQ, WECHAT or SOGOU provider login through the
 * LoginManager singleton and links to the privacy and user agreement pages. Callers open it
 * through gotoSogouLoginEntryFromBottom, which stores their code as the "from_type" extra and also
 * passes it as the request code. onBaseCreateDone reads that code, sets the auth-expired notice
 * and registers a LoginCallback that returns RESULT_OK and closes on success; onDestroy removes
 * the same callback. The back button and back key both post a LoginCancelEvent before closing.
 * onActivityResult hands provider results to LoginManagerFactory so the SDK can complete
 * third-party login.
 */
package com.evrovan.dictionary.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.dictionary.MainApplication;
import com.evrovan.dictionary.R;
import com.evrovan.dictionary.base.BaseActivity;
import com.evrovan.dictionary.base.LoginManager;
import com.evrovan.dictionary.bean.ExampleBean;
import com.evrovan.dictionary.web.GeneralWebViewActivity;
import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.LoginManagerFactory;
import com.taltevel.common.util.ActivityUtil;
import com.evrovan.dictionary.utils.NetworkUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class SogouLoginEntryActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout mTelLoginView, mWeixinLoginView, mQQLoginView;
    private TextView mPrivateTextView, mUserTextView;
    private TextView title;
    private TextView btnBack;

    private TextView authOvertimeAlert; // dismiss操作时,授权过期(弹窗)提示
    /**
     * Caller code from the "from_type" extra, -1 when absent; 0 enables the auth-expired notice,
     * and 0 or 1 select the slide-right exit animation in finishMyActivity.
     */
    private int mLoginfrom;
    /**
     * Kept so that onDestroy removes the exact instance that onBaseCreateDone added to
     * LoginManager.
     */
    private LoginManager.LoginCallback mLoginCallback;
    @Override
    protected String canceRequestTag() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the keyboard 300 ms after each resume, using the application context and whichever
        // view currently has focus.
        ActivityUtil.hideSoftInputDelayed(MainApplication.getInstance(),getCurrentFocus(),300L);
    }

    @Override
    protected void onBaseCreateDone(Bundle savedInstanceState) {
        mLoginfrom = getIntent().getIntExtra("from_type", -1);
        // Must run before the visibility check below, since that check uses authOvertimeAlert,
        // which initViews assigns.
        initViews();
        // The notice shows only for caller 0 when isWeixinLogin is true and hasSogouCookie is
        // false; INVISIBLE rather than GONE keeps its space in the layout.
        if (mLoginfrom == 0
                && LoginManager.getInstance().isWeixinLogin()
                && !LoginManager.getInstance().hasSogouCookie(this)){
            authOvertimeAlert.setVisibility(View.VISIBLE);
        }else{
            authOvertimeAlert.setVisibility(View.INVISIBLE);
        }

        // Registered on every create and removed on destroy; a success from any provider returns
        // RESULT_OK with the launching intent and closes this screen.
        LoginManager.getInstance().addCallback(mLoginCallback = new LoginManager.LoginCallback() {
            @Override
            public void onLoginSucceeded(final ExampleBean loginEntity) {
                //登录成功,关闭登录页面.
                setResult(RESULT_OK,getIntent());
                finishWith2BottomAnim();
            }

            @Override
            public void onLoginFailed(int resultCode, String resultMsg) {

            }

            @Override
            public void onLogout() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops the LoginManager singleton from keeping a reference to this
        // activity after it is destroyed.
        LoginManager.getInstance().removeCallback(mLoginCallback);
        super.onDestroy();
    }

    @Override
    protected int getLayouId() {
        return R.layout.activity_sogou_login;
    }

    /**
     * 从底部弹出登录窗口
     */
    public static void gotoSogouLoginEntryFromBottom(Activity activity, int from){
        // The caller's code doubles as the request code, so the caller's onActivityResult receives
        // the same value it passed as from; any Exception or Error while starting is printed, and
        // the screen does not open.
        try {
            Intent intent = new Intent(activity,SogouLoginEntryActivity.class);
            intent.putExtra("from_type",from);
            activity.startActivityForResult(intent,from);
        } catch (Exception e) {
            e.printStackTrace();
        }catch (Error e){
            e.printStackTrace();
        }
    }

    /**
     * 从底部弹出登录窗口
     */
    public static void gotoSogouLoginEntryFromBottom(Fragment fragment, int from){
        // Same as the Activity variant, but the result is delivered to the fragment, and
        // fragment.getActivity() supplies the context for the intent.
        try {
            Intent intent = new Intent(fragment.getActivity(),SogouLoginEntryActivity.class);
            intent.putExtra("from_type",from);
            fragment.startActivityForResult(intent,from);
        } catch (Exception e) {
            e.printStackTrace();
        }catch (Error e){
            e.printStackTrace();
        }
    }

    private void initViews() {
        authOvertimeAlert=(TextView) findViewById(R.id.auth_overtime_alert);
        title = (TextView) findViewById(R.id.title_tv);
        title.setText(getString(R.string.select_login_type));
        btnBack = (TextView) findViewById(R.id.back_btn);
        // Closing through this button counts as a cancel: the event goes out on the default
        // EventBus before the screen finishes.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //登录关闭事件
                EventBus.getDefault().post(new LoginCancelEvent());
                finishMyActivity();
            }
        });

        mTelLoginView = (LinearLayout) findViewById(R.id.login_tel);
        mTelLoginView.setOnClickListener(this);
        mWeixinLoginView = (LinearLayout) findViewById(R.id.login_weixin);
        mWeixinLoginView.setOnClickListener(this);
        mQQLoginView = (LinearLayout) findViewById(R.id.login_qq);
        mQQLoginView.setOnClickListener(this);
        mPrivateTextView = (TextView) findViewById(R.id.setting_item_private_protocol);
        mUserTextView = (TextView) findViewById(R.id.setting_item_user_protocol);
        mUserTextView.setOnClickListener(this);
        mPrivateTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The two agreement links open web pages with no network or double-click check; every
        // other id falls into default, which needs a connection and must pass isFastDoubleClick.
        switch (v.getId()) {
            case R.id.setting_item_private_protocol:
                GeneralWebViewActivity.jumpGeneralWebView(this, "http://corp.example/private.html");
                break;
            case R.id.setting_item_user_protocol:
                GeneralWebViewActivity.jumpGeneralWebView(this,"http://fanyi.example/userServiceAgreement","示例词典用户协议");
                break;
            default:
                if (NetworkUtils.isNetworkConnected(this)){
                    if (!isFastDoubleClick()){
                        // Each provider button passes mLoginfrom on to LoginManager.login; an
                        // unknown id reaching this switch does nothing.
                        switch (v.getId()){

                            case R.id.login_qq:
                                LoginManager.getInstance().login(this, LoginManagerFactory.ProviderType.QQ,mLoginfrom);
                                break;
                            case R.id.login_weixin:
                                LoginManager.getInstance().login(this, LoginManagerFactory.ProviderType.WECHAT,mLoginfrom);
                                break;
                            case R.id.login_tel:
                                LoginManager.getInstance().login(this, LoginManagerFactory.ProviderType.SOGOU,mLoginfrom);
                                break;
                        }
                    }
                }else{
                    // Offline clicks on a provider only show a short toast, and lastClickTime is
                    // left untouched.
                    Toast.makeText(this, getString(R.string.no_network_alert), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private long lastClickTime;

    /**
     * A click is rejected when it comes less than 1000 ms after the last accepted one, e.g.
     * accepted at 5000 ms, then 5600 ms gives timeD 600 and returns true. Rejected clicks do not
     * move lastClickTime. The first click sees lastClickTime 0, so it is accepted, and a zero or
     * negative gap also counts as a new click.
     */
    public boolean isFastDoubleClick() {
        //防止重复点击
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if ( 0 < timeD && timeD < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    private void finishMyActivity(){
        // Callers 0 and 1 slide out to the right; every other code, including -1, slides out to
        // the bottom.
        if (mLoginfrom == 0 || mLoginfrom == 1){
            finishWith2RightAnim();
        }else{
            finishWith2BottomAnim();
        }
    }

    @Override
    protected boolean onBackKeyDown() {
        //登录关闭事件
        EventBus.getDefault().post(new LoginCancelEvent());
        finishMyActivity();
        return true;
    }

    public void finishWith2BottomAnim(){
        finish();
        // Called right after finish(), so it sets this activity's exit animation while the screen
        // underneath uses no_move.
        overridePendingTransition(R.anim.no_move,R.anim.activity_out_to_bottom);
    }

    public void finishWith2RightAnim(){
        finish();
        overridePendingTransition(R.anim.no_move,R.anim.activity_out_to_right);
    }

    private void notifySignIn(String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        sendBroadcast(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try{
            // Passes the result to the passport SDK so third-party login can complete. Any
            // exception is printed and dropped.
            LoginManagerFactory.onActivityResultData(requestCode, resultCode, data, new IResponseUIListener() {
                @Override
                public void onSuccess(JSONObject jsonObject) {

                }

                @Override
                public void onFail(int i, String s) {

                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Empty marker posted when the user leaves without logging in; being a non-static inner class,
     * each instance holds a reference to this activity.
     */
    public class LoginCancelEvent {

    }
}
