/*
 * Carries out login through the Xiaomi OAuth library in three asynchronous stages that share this
 * manager's fields. login stores the activity, listener and flag and starts AuthTask, which waits
 * on a pool thread up to 30 seconds for an authorization code. onPostExecute then calls
 * requestAccessToken to exchange that code for tokens, and loginSogouPassport sends the tokens,
 * signed with the client secret, to the passport server and stores the returned user info.
 * Failures in the first two stages go through onFail, which posts to the main thread and calls the
 * listener saved by login. logout, getUserInfo and getThirdPartOpenId work from values kept in
 * PreferenceUtil and UserInfoStore.
 */
package com.evrovan.passportsdk;

import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evrovan.passportsdk.http.PassportHttpRequest;
import com.evrovan.passportsdk.util.CommonUtil;
import com.evrovan.passportsdk.util.ConfigUtils;
import com.evrovan.passportsdk.util.Logger;
import com.evrovan.passportsdk.util.MobileUtil;
import com.evrovan.passportsdk.util.PreferenceUtil;
import com.evrovan.upd.alex.httprequest.core.AsyncHttpRequest;
import com.evrovan.upd.alex.httprequest.core.HttpResponseCallback;
import com.xiaomi.account.openauth.XMAuthericationException;
import com.xiaomi.account.openauth.XiaomiOAuthResults;
import com.xiaomi.account.openauth.XiaomiOAuthorize;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class MILoginManager extends BaseLoginManager implements IOtherSettingManager {

    private Context context;

    private String mobileAppId;
    private String mobileSecret;
    private String redirectUrl;
    private String clientId;
    private String clientSecret;
    private String instanceId;

    /**
     * Written by AuthTask on a background thread and read by requestAccessToken on the main thread
     * after onPostExecute.
     */
    private String authCode;
    private String accessToken;
    /**
     * Set from the token response; loginSogouPassport reads refreshToken from this field, while
     * the other three values arrive as parameters.
     */
    private String refreshToken;
    private String openId;
    private String expiresIn;
    private Activity activity;

    /**
     * Set by login and read by onFail and onSuccess; once destroy clears it, those methods drop
     * their results.
     */
    private IResponseUIListener listener;
    /**
     * Sent to the passport server as isthird, "1" for true and "0" for false.
     */
    private boolean getThirdUser;

    protected MILoginManager(Context context, String mobileAppId, String mobileSecret,
            String redirectUrl, String clientId, String clientSecret) {

        super(clientId, clientSecret, context);

        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.context = context.getApplicationContext();
        this.instanceId = MobileUtil.getInstanceId(this.context);
        // 填写 开放平台申请到的密钥
        this.mobileSecret = mobileSecret;
        // 如果重定向的URL为空时，以搜狗passport的网址作为重定向网址
        if (TextUtils.isEmpty(redirectUrl)) {
            // The same redirect value goes to both the authorization call and the token request,
            // which OAuth 2 requires to match.
            this.redirectUrl = "https://account.evrovan.com";
        } else {
            this.redirectUrl = redirectUrl;
        }
        // 填写 开放平台申请到的app id
        this.mobileAppId = mobileAppId;

        // Logs the raw redirectUrl argument, which may be empty, while the field already holds the
        // defaulted value.
        Logger.i(
                "MILoginManager",
                String.format("[MILoginManager] mContext=%s, mClientId=%s, mobileAppId=%s, mInstanceId=%s, redirectUrl=%s",
                        this.context,
                        this.clientId,
                        mobileAppId,
                        instanceId,
                        redirectUrl));

        // Checks this.redirectUrl after defaulting, so an empty redirect argument never fails
        // here; the app id and secret are checked as given.
        ConfigUtils.checkArgs("[MILoginManager] appId, mobileSecret, redirectUrl", mobileAppId,
                mobileSecret, this.redirectUrl);
    }

    /**
     * 与小米服务器交换access token
     */
    private void requestAccessToken() {
        Logger.d("MILoginManager", "[getAccessToken] [start get xiaomi access token]");
        try {
            // Builds the query for the OAuth 2 authorization_code grant from five URL-encoded
            // values; URLEncoder turns a space into "+" and "&" into "%26", so values cannot break
            // the query structure.
            StringBuilder url = new StringBuilder("https://account.xiaomi.com/oauth2/token?");

            String encodedAppId = URLEncoder.encode(mobileAppId, "UTF-8");
            String encodedRedirectUri = URLEncoder.encode(redirectUrl, "UTF-8");
            String encodedSecret = URLEncoder.encode(mobileSecret, "UTF-8");
            String encodedGrantType = URLEncoder.encode("authorization_code", "UTF-8");
            // URLEncoder.encode can throw UnsupportedEncodingException, an IOException, which the
            // outer catch reports as -13.
            String encodedCode = URLEncoder.encode(authCode, "UTF-8");

            url.append("client_id=").append(encodedAppId);
            url.append("&redirect_uri=").append(encodedRedirectUri);
            url.append("&client_secret=").append(encodedSecret);
            url.append("&grant_type=").append(encodedGrantType);
            url.append("&code=").append(encodedCode);

            new AsyncHttpRequest(0, 10, url.toString(),
                    new HttpResponseCallback() {
                        @Override
                        public void onResponse(int statusCode, String entity) {

                            Logger.i(
                                    "MILoginManager",
                                    "[getAccessToken.onResponse] [get xiaomi access token result] responseCode="
                                            + statusCode);

                            try {
                                // Removes the "&&&START&&&" marker from the response body so the
                                // rest can be parsed as JSON.
                                entity = entity.replace("&&&START&&&", "");

                                JSONObject resultObj = new JSONObject(entity);
                                // An error key marks failure: its value is converted to the
                                // integer code passed to onFail together with error_description.
                                if (resultObj.has("error")) {
                                    String errorCode = resultObj.getString("error");
                                    String errorMessage = resultObj
                                            .getString("error_description");
                                    onFail(Integer.valueOf(errorCode), errorMessage);
                                } else {
                                    accessToken = resultObj.getString("access_token");
                                    refreshToken = resultObj.getString("refresh_token");
                                    // This key is read as "openId" in camel case; the stored value
                                    // is what getThirdPartOpenId returns later.
                                    openId = resultObj.getString("openId");
                                    PreferenceUtil.setThirdPartOpenId(context, openId);
                                    expiresIn = resultObj.getString("expires_in");

                                    // Uses the listener and getThirdUser fields that login stored
                                    // for this attempt.
                                    loginSogouPassport(openId, accessToken, expiresIn, getThirdUser,
                                            listener);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Any missing token key makes getString throw, so an incomplete
                                // response also ends here with -5.
                                onFail(-5, "小米json解析出现问题");
                            }

                        }

                    }
            ).execute();

        } catch (IOException e) {
            e.printStackTrace();
            onFail(-13, "读写异常");
        }

    }

    private void loginSogouPassport(String openId, String accessToken, String expiresIn,
            boolean isThird,
            IResponseUIListener listener) {
        Logger.i("MILoginManager", "[loginSogouPassport] openId=" + openId);
        // On success the result is saved to UserInfoStore, sgid is stored when present, and the
        // whole JSON is kept as the userinfo string that getUserInfo parses later. This callback
        // calls the listener parameter directly rather than going through onFail or onSuccess, so
        // it runs on whatever thread PassportHttpRequest calls back on.
        PassportHttpRequest request = new PassportHttpRequest(context,
                PassportInternalConstant.PASSPORT_URL_AUTH_MI, 11, 0,
                new IResponseUIListener() {

                    @Override
                    public void onSuccess(JSONObject result) {

                        try {
                            Logger.i("MILoginManager",
                                    "[loginSogouPassport.onSuccess] [login sg passport] result="
                                            + result);
                            UserInfoStore.getInstance(context).saveUserInfo(result, false);
                            if (result.has("sgid")) {
                                PreferenceUtil.setSgid(context, result.getString("sgid"));
                            }

                            String userInfo = result.toString();
                            PreferenceUtil.setUserinfo(context, userInfo);

                            listener.onSuccess(result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        Logger.i(
                                "MILoginManager",
                                "[loginSogouPassport.onFail] [login sg passport] errCode="
                                        + errCode + ", errMsg=" + errMsg);
                        listener.onFail(errCode, errMsg);
                    }
                }
        );
        // The keys are inserted in alphabetical order and signed with getParamsMD5 and
        // clientSecret; "code" and "third_appid" are added after signing, so third_appid is sent
        // but not covered by the signature.
        HashMap<String, String> params = new LinkedHashMap<String, String>();

        String instanceId = this.instanceId;
        params.put("access_token", accessToken);
        params.put("client_id", clientId);
        params.put("expires_in", expiresIn);
        params.put("instance_id", instanceId);
        params.put("isthird", isThird ? "1" : "0");
        params.put("openid", openId);
        params.put("refresh_token", refreshToken);

        String value = CommonUtil.getParamsMD5(params, clientSecret);
        params.put("code", value);
        params.put("third_appid", mobileAppId);
        request.addParams(params);
        request.execute();
    }

    /**
     * One shared instance; destroy clears it, so the next getInstance call builds a fresh manager
     * with new arguments.
     */
    private static MILoginManager instance;

    public static synchronized ILoginManager getInstance(Context context, String mobileAppId,
            String mobileSecret,
            String redirectUrl, String clientId, String clientSecret) {

        // While the instance exists, calls with different ids or secrets get the existing manager
        // unchanged.
        if (instance == null) {
            instance = new MILoginManager(context, mobileAppId, mobileSecret, redirectUrl, clientId,
                    clientSecret);
        }

        return instance;
    }

    public static LoginManagerFactory.ProviderType getProviderType() {

        return LoginManagerFactory.ProviderType.MI;
    }

    @Override
    public boolean isSupportSSOLogin(Activity activity) {

        Logger.i("MILoginManager", "[isSupportSSOLogin] [call] isSupport=true" );
        // Always true, while isInstalled always returns false.
        return true;
    }

    @Override
    public boolean isInstalled(Activity activity) {

        Logger.i("MILoginManager", "[isInstalled] [call] isInstalled=false" );
        return false;
    }

    @Override
    public void login(Activity activity, String token, IResponseUIListener listener,
            boolean getThirdUser) {

        Logger.i("MILoginManager", "##login## [login] [call] activity=" + activity.getLocalClassName() + ", getThirdUser=" + getThirdUser);

        this.listener = listener;
        this.getThirdUser = getThirdUser;
        this.activity = activity;
        // Runs on the pool executor rather than the default serial one, so the 30-second wait does
        // not hold up other AsyncTasks.
        new AuthTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private class AuthTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... voids) {

            Logger.i(
                    "MILoginManager",
                    "[AuthTask.doInBackground] [start get auth code from xiaomi service]" );

            boolean isSuccess = false;
            try {
                XiaomiOAuthorize xiaomiOAuthorize = new XiaomiOAuthorize();

                // mobileAppId must parse as a long; if it does not, the NumberFormatException
                // falls to the generic catch and becomes -1002. getResult blocks for up to 30
                // seconds, which is why this runs in doInBackground.
                XiaomiOAuthResults result = xiaomiOAuthorize.setAppId(Long.valueOf(mobileAppId))
                        .setRedirectUrl(redirectUrl)
                        .setScope(new int[] { 1, 3 })
                        .setKeepCookies(true)
                        .startGetOAuthCode(activity).getResult(30l, TimeUnit.SECONDS);

                if (!result.hasError()) {
                    authCode = result.getCode();

                    isSuccess = true;
                } else {
                    int errorCode = result.getErrorCode();
                    String errorMessage = result.getErrorMessage();
                    // onFail posts to the main looper, so the listener still runs on the UI thread
                    // even though this code is on a background thread.
                    onFail(errorCode, errorMessage);
                }
            } catch (OperationCanceledException e) {
                e.printStackTrace();
                onFail(PassportConstant.ERR_CODE_LOGIN_CANCEL, "用户取消登录");
            } catch (IOException e) {
                e.printStackTrace();
                onFail(-13, "读写异常");
            } catch (XMAuthericationException e) {
                e.printStackTrace();
                onFail(-1003, "小米用户验证失败");
            } catch (Exception e) {
                e.printStackTrace();
                onFail(-1002, "异常情况，登录失败");
            }
            Logger.d("MILoginManager", "[AuthTask.doInBackground] [get oauth code end]" );

            return isSuccess;
        }

        @Override
        protected void onPostExecute(Boolean isSuccessGetAuthCode) {

            // Runs on the main thread; on failure onFail has already been posted, so nothing more
            // happens here.
            if (isSuccessGetAuthCode) {
                // 根据 AuthCode 获取 AccessToken
                requestAccessToken();
            }
        }
    }

    @Override
    public void logout() {
        // 搜狗帐号的登出

        if (context == null) {
            Logger.i("MILoginManager", "##logout## [logout] [call] [fail, because context is null]" );
            return;
        }
        PassportHttpRequest request = new PassportHttpRequest(context,
                PassportInternalConstant.PASSPORT_URL_LOGOUT, 11, 0,
                null);

        // The sgid is read before the local data below is removed, and is signed with client_id
        // and instance_id.
        String token = PreferenceUtil.getSgid(context);
        Logger.i("MILoginManager", "##logout## [logout] [call] sgid=" + token + ", clientId=" + clientId );

        // 签名
        HashMap<String, String> params = new LinkedHashMap<String, String>();
        String instanceId = this.instanceId;
        params.put("client_id", clientId);
        params.put("instance_id", instanceId);
        params.put("sgid", token);
        String value = CommonUtil.getParamsMD5(params, clientSecret);
        params.put("code", value);
        request.addParams(params);

        // Local user data is cleared before the request runs, and the request has a null listener,
        // so local state is cleared whatever the server answers.
        UserInfoStore.getInstance(context).clearUserInfo();

        PreferenceUtil.removeThirdPartOpenId(context);
        PreferenceUtil.removeUserinfo(context);
        PreferenceUtil.removeSgid(context);
        request.execute();

        // 清除本地存储的登录类型标识
        PreferenceUtil.removeLoginType(context);

    }

    @Override
    public void destroy() {

        Logger.i("MILoginManager", "[destroy] [call] mContext=" + context + ", mListener=" + listener + ", mInstance=" + instance);

        // Clearing the static instance lets getInstance build a new manager; a listener cleared
        // here also silences any onFail post that is still waiting.
        context = null;
        listener = null;
        instance = null;
    }

    @Override
    public String getThirdPartOpenId() {

        // Returns the openId stored by requestAccessToken after a successful token exchange.
        String userInfo = PreferenceUtil.getThirdPartOpenId(context);

        Logger.i("MILoginManager", "[getThirdPartOpenId] [call] openId=" + userInfo);

        return userInfo;
    }

    @Override
    public void getUserInfo(IResponseUIListener listener) {
        String userInfo = PreferenceUtil.getUserinfo(context);

        Logger.i("MILoginManager", "[getUserInfo] [call] userInfo=" + userInfo);

        // Parses the userinfo string stored by loginSogouPassport; a stored value that is not
        // valid JSON is reported as ERR_CODE_RESULT_FORMAT, and an empty one as
        // ERR_CODE_USERINFO_NO_CONTENT.
        if (userInfo != null && !TextUtils.isEmpty(userInfo)) {
            try {
                JSONObject object = new JSONObject(userInfo);
                listener.onSuccess(object);
            } catch (JSONException e) {
                e.printStackTrace();
                listener.onFail(PassportConstant.ERR_CODE_RESULT_FORMAT, "用户信息格式不正确");
            }
        } else {
            listener.onFail(PassportConstant.ERR_CODE_USERINFO_NO_CONTENT, "没有用户信息");
        }
    }

    public void onActivityResultData(int requestCode, int resultCode, Intent data,
            IResponseUIListener l) {

    }

    public void onFail(final int errCode, final String errMsg) {

        // The null check runs when the posted Runnable runs, not when it is posted, so a failure
        // reported after destroy reaches no listener.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {

                if (listener != null) {
                    Logger.i("MILoginManager", "[onFail] [login xiao mi] errCode=" + errCode + ", errMsg=" + errMsg);
                    listener.onFail(errCode, errMsg);
                }
            }
        });

    }

    /**
     * Unlike onFail, calls the listener at once on the current thread.
     */
    public void onSuccess(JSONObject result) {

        if (listener != null) {
            listener.onSuccess(result);
        }
    }
}
