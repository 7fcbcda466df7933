/*
 * Singleton that runs third-party sign-in and keeps the signed-in user. login checks the chosen
 * provider, startPassportLogin hands off to SsoLoginHelper, and the success callback stores the
 * returned JSON and a flag in PreferenceHelper, rebuilds the cached ExampleBean, broadcasts,
 * notifies LoginCallbacks and writes web view cookies. getUserInfo reads back from those
 * preferences, so the flag and the stored JSON together decide whether a user counts as signed in.
 * logout clears the flag and cache, broadcasts and calls syncCookies(false). Results also go out
 * as Option events on the default EventBus.
 */
package com.evrovan.dictionary.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import com.evrovan.dictionary.R;
import com.evrovan.dictionary.bean.ExampleBean;
import com.evrovan.dictionary.event.Option;
import com.evrovan.dictionary.utils.DisplayUtils;
import com.evrovan.dictionary.widgets.webview.WebViewHelper;
import com.evrovan.passportsdk.ILoginManager;
import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.LoginManagerFactory;
import com.evrovan.passportsdk.PassportConstant;
import com.brirotix.SsoLoginHelper;
import com.taltevel.common.util.ActivityUtil;
import com.taltevel.common.util.HashUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public class LoginManager {

    /**
     * Created only in getInstance; addCallback keeps it free of nulls and duplicates.
     */
    private ArrayList<LoginCallback> callbacks;
    private static LoginManager instance;
    /**
     * Parsed form of the stored user JSON: replaced by saveUserInfo, cleared by logout, and
     * rebuilt lazily by getUserInfo.
     */
    private static ExampleBean cachedUserInfo = null;
    /**
     * Handle from SsoLoginHelper.startLogin, used to end the passport session on failure or logout
     * and then dropped.
     */
    private ILoginManager passportLogin;

    /**
     * The first call also creates the callback list and resets the cache; later calls return the
     * same instance.
     */
    public static synchronized LoginManager getInstance() {

        if (instance == null) {
            instance = new LoginManager();
            instance.callbacks = new ArrayList<>();
            cachedUserInfo = null;
        }

        return instance;
    }

    /**
     * 登录方式
     */
    private String loginType;

    /**
     * Matches type.toString() case-insensitively against three names; the qq and wechat types need
     * their app installed, or only a toast is shown, and any other type does nothing.
     */
    public void login(Context context, LoginManagerFactory.ProviderType type, int fromType) {

        loginType = type.name();

        if (type.toString().equalsIgnoreCase("qq")) {
            if (!isQqInstalled()) {
                Toast.makeText(context, "为保证登录体验，请安装QQ客户端或更换登录方式", Toast.LENGTH_SHORT).show();
            } else {
                startPassportLogin(context, providerCode(type), fromType);

            }
        } else if (type.toString().equalsIgnoreCase("wechat")) {
            if (!isWechatInstalled()) {
                Toast.makeText(context, "为保证登录体验，请安装微信客户端或更换登录方式", Toast.LENGTH_SHORT).show();
            } else {
                startPassportLogin(context, providerCode(type), fromType);
            }
        } else if (type.toString().equalsIgnoreCase("sogou")) {
            startPassportLogin(context, providerCode(type), fromType);
        }
    }

    /**
     * Maps the enum to the numeric code SsoLoginHelper expects, e.g. WECHAT gives 2; any other
     * type gives 0.
     */
    private int providerCode(LoginManagerFactory.ProviderType type) {
        if (type.equals(LoginManagerFactory.ProviderType.QQ)) {
            return 1;
        }
        if (type.equals(LoginManagerFactory.ProviderType.WECHAT)) {
            return 2;
        }
        if (type.equals(LoginManagerFactory.ProviderType.SOGOU)) {
            return 3;
        }
        return 0;//other
    }

    /**
     * 发送登录成功广播
     */
    private void sendLoginSuccessBroadcast(Context context, int code) {

        Intent intent = new Intent();
        intent.putExtra("from_type", code);
        intent.setAction("action_login_result_succ");
        context.sendBroadcast(intent);
        context.sendBroadcast(new Intent("android.intent.action.broad_cast_login_feedback"));

        org.greenrobot.eventbus.EventBus.getDefault().post(new Option(code, true));
    }

    /**
     * 注销时发送广播
     */
    private void sendLogoutBroadcast(Context context) {
        Intent intent = new Intent();
        intent.setAction("action_logout_result");
        context.sendBroadcast(intent);
        context.sendBroadcast(new Intent("android.intent.action.broad_cast_login_feedback"));

        if (callbacks != null) {
            for (LoginCallback callback : callbacks) {
                callback.onLogout();
            }
        }
    }

    /**
     * When context is not an Activity, only the please-wait toast appears and no login starts.
     */
    private void startPassportLogin(final Context context, int type, final int fromType) {
        Toast.makeText(context, context.getString(R.string.please_wait), Toast.LENGTH_SHORT)
                .show();
        if (context instanceof Activity) {
            passportLogin =
                    SsoLoginHelper.startLogin((Activity) context, type,
                            new IResponseUIListener() {

                                @Override
                                public void onSuccess(final JSONObject json) {
                                    Toast.makeText(context,
                                            context.getString(R.string.login_succeed),
                                            Toast.LENGTH_SHORT).show();

                                    // The flag must be set before reading the user back, because
                                    // getUserInfo returns null unless the flag is true; it is set
                                    // to true whatever the provider type.
                                    LoginManager.this.setWeixinLogin(true);
                                    LoginManager.this.saveUserInfo(json.toString());
                                    LoginManager.this.saveLoginType(loginType);


                                    ExampleBean user = LoginManager.this.getUserInfo();

                                    sendLoginSuccessBroadcast(context, fromType);
                                    notifyUserInfo(user);
                                    checkLoginType(loginType);

                                    // Runs after saveUserInfo so syncCookies finds the new sgid in
                                    // the cache.
                                    LoginManager.this.syncCookies(true);

                                    Handler handler =
                                            new Handler(Looper.getMainLooper());
                                    // Hides the keyboard 200 ms later on the main thread, checking
                                    // again that context is an Activity.
                                    handler.postDelayed(new Runnable() {

                                        @Override
                                        public void run() {
                                            if (context instanceof Activity) {
                                                ActivityUtil
                                                        .hideKeyboard((Activity) context);
                                            }
                                        }
                                    }, 200);

                                    // A fromType of 0 counts as a plain login; only then is the
                                    // cookie just written checked, with a toast if it is absent.
                                    boolean isLogin = fromType == 0;
                                    if (isLogin && !hasSogouCookie(context)) {
                                        Toast.makeText(context, "设置cookie失败，请重试", Toast.LENGTH_SHORT).show();
                                    }

                                }

                                @Override
                                public void onFail(int requestCode, String msg) {

                                    // Chooses a toast message by error code, with a generic
                                    // failure message for any other code.
                                    if (requestCode == PassportConstant.ERR_CODE_NOT_INSTALL) {
                                        Toast.makeText(
                                                context,
                                                context.getString(R.string.weixin_no_install_alert),
                                                Toast.LENGTH_SHORT).show();
                                    } else if (requestCode == PassportConstant.ERR_CODE_LOGIN_SENT_FAILED) {
                                        Toast.makeText(context,
                                                context.getString(R.string.login_fail),
                                                Toast.LENGTH_SHORT).show();
                                    } else if (requestCode == PassportConstant.ERR_CODE_WEIXIN_NOT_SUPPORT_SSO) {
                                        Toast.makeText(
                                                context,
                                                context.getString(R.string.login_weixin_no_support),
                                                Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(context,
                                                context.getString(R.string.login_failed),
                                                Toast.LENGTH_SHORT).show();
                                    }

                                    // Callbacks and EventBus subscribers hear of the failure
                                    // before the passport session is ended.
                                    notifyLoginFailed(requestCode, msg);
                                    org.greenrobot.eventbus.EventBus.getDefault().post(new Option(fromType, false));

                                    if (passportLogin != null) {
                                        passportLogin.logout();
                                        passportLogin = null;
                                    }

                                    // The worker thread only posts to the main looper, so the
                                    // keyboard is still hidden on the main thread after 200 ms.
                                    Thread thread = new Thread(new Runnable() {

                                        @Override
                                        public void run() {
                                            Handler handler =
                                                    new Handler(Looper.getMainLooper());
                                            handler.postDelayed(new Runnable() {

                                                @Override
                                                public void run() {
                                                    if (context instanceof Activity) {
                                                        ActivityUtil
                                                                .hideKeyboard((Activity) context);
                                                    }
                                                }
                                            }, 200);
                                        }
                                    });
                                    thread.start();
                                }
                            });
        }

    }

    /**
     * 保存登录类型
     */
    private void saveLoginType(String loginType) {
        PreferenceHelper.getInstance().putString("sogou_login_type", loginType);
    }

    /**
     * 是否为微信登录
     */
    public boolean isWeixinLogin() {
        boolean isWeixin = PreferenceHelper.getInstance().getBoolean("is_weixin_login", false);
        return isWeixin;
    }

    /**
     * Clears the cache, the comment token and the flag; the stored user JSON stays, but with the
     * flag false getUserInfo returns null.
     */
    public void logout(Context context) {

        cachedUserInfo = null;

        PreferenceHelper.getInstance().putString("comment_access_token", "");// 退出登录时需要清除comment的token

        PreferenceHelper.getInstance().putBoolean("is_weixin_login", false);
        sendLogoutBroadcast(context);
        Toast.makeText(context, "退出成功", Toast.LENGTH_SHORT).show();
        syncCookies(false);
        // The passport session is ended only when one exists in this process.
        if (passportLogin != null) {
            passportLogin.logout();
            passportLogin = null;
        }

    }

    /**
     * 保存是否使用微信登录的标志
     */
    public void setWeixinLogin(boolean isWeixinLogin) {
        // This flag gates getUserInfo for every provider type, not only one.
        PreferenceHelper.getInstance().putBoolean("is_weixin_login", isWeixinLogin);
    }

    /**
     * 保存微信用户信息
     */
    public void saveUserInfo(String userInfoJsonValue) {
        PreferenceHelper.getInstance().putString("weixin_user_info", userInfoJsonValue);

        // An empty string parses to null, so the cache is cleared as well.
        cachedUserInfo = parseUserInfo(userInfoJsonValue);
    }

    /**
     * 获取缓存的登录信息
     */
    public ExampleBean getUserInfo() {
        // Returns null unless the flag is true and the stored JSON is non-empty, and in that case
        // also drops the cache; otherwise the cache is parsed at most once.
        boolean isWeixinLogin = PreferenceHelper.getInstance().getBoolean("is_weixin_login", false);
        String data = PreferenceHelper.getInstance().getString("weixin_user_info", "");
        if (isWeixinLogin && !TextUtils.isEmpty(data)) {
            if (cachedUserInfo == null) {
                cachedUserInfo = parseUserInfo(data);
            }
            return cachedUserInfo;
        } else {
            cachedUserInfo = null;
        }

        return null;
    }

    /**
     * 解析用户信息
     */
    private static ExampleBean parseUserInfo(String dataValue) {
        // Null only for empty input. The bean is created before parsing, so malformed JSON yields
        // a bean with unset fields rather than null; missing keys become empty strings through
        // optString.
        ExampleBean bean = null;
        if (!TextUtils.isEmpty(dataValue)) {
            try {
                bean = new ExampleBean();
                JSONObject jsonObject = new JSONObject(dataValue);
                bean.setUserId(jsonObject.optString("userid"));
                bean.setSgid(jsonObject.optString("sgid"));
                bean.setGender(jsonObject.optString("gender"));
                bean.setTinyAvatar(jsonObject.optString("tiny_avatar"));
                bean.setMidAvatar(jsonObject.optString("mid_avatar"));
                bean.setLargeAvatar(jsonObject.optString("large_avatar"));
                bean.setUniqname(jsonObject.optString("uniqname"));
                bean.setAccountType(jsonObject.optString("accouttype"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return bean;
    }

    /**
     * 取用户头像
     */
    public String getAvatar() {
        // Returns "" when no user is signed in.
        ExampleBean user = getUserInfo();
        if (user != null) {
            return user.getMidAvatar();
        }

        return "";

    }

    /**
     * 取用户头像
     */
    public String getTinyAvatar() {
        ExampleBean user = getUserInfo();
        // A missing tiny avatar also gives "".
        if (user != null && !TextUtils.isEmpty(user.getTinyAvatar())) {
            return user.getTinyAvatar();
        }

        return "";

    }

    /**
     * 我们给浏览器设置的cookie是否还存在？
     */
    public boolean hasSogouCookie(Context context) {
        // Returns false when the cookie string lacks "sgid=" or when any segment split on ";"
        // contains both "sgid" and "null"; otherwise returns true. For "a=1; sgid=null" the second
        // segment matches, so the result is false.
        try {
            boolean exist = false;
            // The sync manager instance is created before CookieManager is read.
            CookieSyncManager.createInstance(context);
            String cookie = CookieManager.getInstance().getCookie(".evrovan.com");
            if (cookie == null || !cookie.contains("sgid=")) {
                return exist;
            }

            String[] cookies = cookie.split(";");
            for (int i = 0; i < cookies.length; i++) {
                if (cookies[i].contains("sgid") && cookies[i].contains("null")) {
                    return exist;
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return true;
    }

    /**
     * 同步登录信息到cookies
     */
    @SuppressWarnings({"static-access"})
    public boolean syncCookies(boolean isLogin) {
        // Login writes sgid and olystr, a hash of sgid with a fixed suffix, and returns true only
        // when a non-empty sgid exists. The logout branch passes each cookie name to
        // setSessionCookie and returns false.
        if (isLogin) {
            // The value set as sgid is the stored sgid field of the cached user info.
            ExampleBean user = this.getUserInfo();
            String sgid = user != null ? user.getSgid() : "";
            if (!TextUtils.isEmpty(sgid)) {
                WebViewHelper.setCookie(".evrovan.com", "/", "sgid", sgid);
                WebViewHelper.setCookie(".evrovan.com", "/", "olystr", HashUtil.hash(sgid + "OlympicBaby"));
                return true;
            }
        } else {
            WebViewHelper.setSessionCookie(".evrovan.com", "/", "sgid");
            WebViewHelper.setSessionCookie(".evrovan.com", "/", "olystr");

            WebViewHelper.setSessionCookie(".evrovan.com", "/", "wapsogou_qq_nickname");
            WebViewHelper.setSessionCookie(".evrovan.com", "/", "wapsogou_qq_headimg");
            WebViewHelper.setSessionCookie(".evrovan.com", "/", "w_userid");

            WebViewHelper.setSessionCookie(".duiba.com.cn", "/", "wdata3");
        }

        return false;
    }

    /**
     * Listener to be notified about login results and logout.
     */
    public interface LoginCallback {

        public void onLoginSucceeded(ExampleBean user);

        public void onLoginFailed(int code, String msg);

        public void onLogout();
    }

    /**
     * 添加用户信息获取通知
     */
    public void addCallback(LoginCallback callback) {
        // Null and duplicate callbacks are ignored, so each registered callback is notified at
        // most once per event.
        synchronized (this) {
            if (callback != null) {
                synchronized (this) {
                    if (callbacks != null && !callbacks.contains(callback)) {
                        callbacks.add(callback);
                    }
                }
            }
        }
    }

    /**
     * Removes a callback added by addCallback, so a destroyed screen is neither held nor notified.
     */
    public synchronized void removeCallback(LoginCallback callback) {
        if (callbacks != null) {
            callbacks.remove(callback);
        }
    }

    /**
     * 用户信息发生变化时通知监听者
     */
    public void notifyUserInfo(ExampleBean user) {
        if (user != null && callbacks != null) {
            // Iterating a copy lets callbacks add or remove themselves during notification without
            // disturbing the loop; a null user notifies no one.
            ArrayList<LoginCallback> temp = new ArrayList<>(callbacks);
            for (int i = 0; i < temp.size(); i++) {
                temp.get(i).onLoginSucceeded(user);
            }
        }
    }

    /**
     * 登录失败通知监听者
     */
    public void notifyLoginFailed(int code, String msg) {
        if (callbacks != null) {
            // Iterates a copy, like notifyUserInfo, so callbacks may unregister while being told
            // of the failure.
            ArrayList<LoginCallback> temp = new ArrayList<>(callbacks);
            for (int i = 0; i < temp.size(); i++) {
                temp.get(i).onLoginFailed(code, msg);
            }
        }
    }

    public void checkLoginType(String type) {
        if (type.equalsIgnoreCase("sogou")) {
        } else if (type.equalsIgnoreCase("wechat")) {
        } else if (type.equalsIgnoreCase("qq")) {
        }
    }


    /**
     * 判断是否安装了QQ客户端
     */
    public boolean isQqInstalled() {
        // Both install checks delegate to DisplayUtils and are used by login before starting the
        // flow.
        return DisplayUtils.isQqInstalled();
    }

    /**
     * 判断是否安装了微信客户端
     */
    public boolean isWechatInstalled() {
        return DisplayUtils.isWechatInstalled();
    }
}
