/*
 * Provides a single process-wide factory that hands out provider-specific login managers and keeps
 * the SDK's remote configuration current. getInstance refuses to run until the SDK is initialized
 * and the service is declared in the manifest, then creates the one instance, whose constructor
 * calls loadDynamicConfig at once. That method sends a signed request for configuration when a
 * refresh is due, and on success saveDynamicConfig writes each value into PassportPrefs before
 * refConfigUrl reapplies them. createLoginManager and createSSOManager validate the caller's
 * UserEntity, record it in the static userEntity field and return the chosen provider's own
 * singleton manager.
 */
package com.evrovan.passportsdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evrovan.passportsdk.entity.BaseExtraEntity;
import com.evrovan.passportsdk.entity.UserEntity;
import com.evrovan.passportsdk.http.PassportHttpRequest;
import com.evrovan.passportsdk.prefs.PassportPrefs;
import com.evrovan.passportsdk.service.PassportService;
import com.evrovan.passportsdk.util.CommonUtil;
import com.evrovan.passportsdk.util.ConfigUtils;
import com.evrovan.passportsdk.util.MobileUtil;
import com.evrovan.plus.SogouPlus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;

import org.json.JSONObject;

public class LoginManagerFactory {

    private Context context;

    /**
     * Created lazily by getInstance and never reset in this class, so the application context of
     * the first caller is the one every later call uses.
     */
    private static LoginManagerFactory instance;

    /**
     * 各登录提供者
     */
    public enum ProviderType {
        QQ, QQWAP, WEIBO, SOGOU, SOGOUWEB,
        RENREN, BAIDU, WECHAT, HUAWEI, SSO, MI, FACEBOOK
    }

    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 milliseconds, which fits in an int; loadDynamicConfig adds
     * it to a long timestamp, so the sum is computed as a long.
     */
    public static final int ONE_DAY = 1 * 24 * 60 * 60 * 1000;

    private LoginManagerFactory(Context context) {

        // 使用Application的Context来避免对Activity的引用可能导致的内存泄露
        this.context = context.getApplicationContext();

        // Config loading starts during construction, so the first successful getInstance call can
        // already trigger a network request.
        loadDynamicConfig();

    }

    /** 生成md5验证码 */
    private String buildSignCode(HashMap<String, String> params) {
        // Concatenates only the values, with no keys or separators, in the map's iteration order,
        // and hashes the result with String2MD5; for the config request the string is udid +
        // client_id + server_secret + ct. Callers pass a LinkedHashMap so the order is insertion
        // order; with a plain HashMap the order, and so the hash, would follow key hashing
        // instead.
        Set<String> params_key_sets = params.keySet();
        ArrayList<String> params_keys_list = new ArrayList<String>(params_key_sets);
        StringBuilder values_buffer = new StringBuilder();
        int size = params_keys_list.size();
        for (int i = 0; i < size; i++) {
            String key = params_keys_list.get(i);
            values_buffer.append(params.get(key));
        }
        return CommonUtil.String2MD5(values_buffer.toString());
    }

    private void loadDynamicConfig() {
        // refConfigUrl runs here with whatever is already stored, and runs again in onSuccess once
        // new values have been saved.
        PassportInternalConstant.refConfigUrl(context);
        // 非线上环境、调试模式或距上次拉取配置超过一天时重新拉取
        if (!PassportInternalConstant.PUBLIC_ONLINE || PassportInternalConstant.DEBUG
                || Long.parseLong(PassportPrefs.getInstance(context).getLastConfigTime()) + ONE_DAY
                < System.currentTimeMillis()) {
            // Reached when not online, in debug mode, or when the stored time plus one day is
            // below now. For example, with a stored time of 1,000, the sum is 86,401,000: at now =
            // 86,401,000 nothing is fetched, and one millisecond later a fetch starts. The stored
            // value must be a decimal millisecond string, as onSuccess writes it, for parseLong to
            // accept it.
            PassportHttpRequest request = new PassportHttpRequest(context,
                    PassportInternalConstant.PASSPORT_URL_DYNASTIC_CONFIG, 11, 0,
                    new IResponseUIListener() {

                        @Override
                        public void onSuccess(JSONObject result) {
                            // save configs into pref
                            if (result == null || TextUtils.isEmpty(result.toString())) {
                                onFail(0, "");
                            }
                            saveDynamicConfig(context, result);

                            // Stamping the current time is what lets the next loadDynamicConfig
                            // skip the fetch for a day in online, non-debug mode.
                            PassportPrefs.getInstance(context).setLastConfigTime(
                                    "" + System.currentTimeMillis());

                            PassportInternalConstant.refConfigUrl(context);

                        }

                        // This callback does nothing, so a failed fetch leaves the earlier stored
                        // configuration and timestamp in place, and the next loadDynamicConfig
                        // call tries again.
                        @Override
                        public void onFail(int errCode, String errMsg) {
                            // no-op
                        }
                    }
            );
            // signature for dynastic config
            HashMap<String, String> params = new LinkedHashMap<String, String>();
            // The four values are signed in exactly this insertion order; "code" is added only
            // after buildSignCode runs, so it never becomes part of its own signed string.
            params.put("udid", MobileUtil.getInstanceId(context));
            params.put("client_id", "YOUR_CLIENT_ID");
            params.put("server_secret", "YOUR_SERVER_SECRET");
            // ct is the current time in milliseconds, so the signature changes on every request.
            params.put("ct", String.valueOf(System.currentTimeMillis()));

            String value = buildSignCode(params);
            params.put("code", value);

            request.addParams(params);
            request.execute();
        }

    }

    /**
     * 保存该接口返回的配置信息<br/>
     * <ul>
     * <li>SSO登录地址</li>
     * <li>获取手机验证码、图片验证码</li>
     * <li>上报地址</li>
     * <li>wifi状态，3G/2G状态下某上传流量的上限值，上传间隔时间</li>
     * <li>http请求重试次数，超时时间</li>
     * <li>各种发送请求的地址</li>
     * </ul>
     */
    private void saveDynamicConfig(Context context, JSONObject object) {
        // Every setter below reads through optString, optInt or optBoolean with a default, so a
        // missing key overwrites the stored value with that default (empty string, false or the
        // number shown) instead of keeping the old one.
        if (context == null || object == null)
            return;
        PassportPrefs prefs = PassportPrefs.getInstance(context);

        // save connect urls for sso login
        prefs.setConnectSSOLoginUrl(object.optString("connectSSOLoginUrl", ""));
        prefs.setConnectWapLoginUrl(object.optString("connectWapLoginUrl", ""));

        // save parameters for stat
        prefs.setStatReportUrl(object.optString("statReportUrl", ""));
        // Numbers are stored as strings; a response without statReportSizeWifi, for example,
        // stores "1024".
        prefs.setStatReportSizeWifi(String.valueOf(object.optInt("statReportSizeWifi", 1024)));
        prefs.setStatReportSizeMobile(String.valueOf(object.optInt("statReportSizeMobile", 100)));
        prefs.setStatReportTimeSpace(String.valueOf(object.optInt("statReportTimeSpace", 120)));

        // save request parameters
        prefs.setHttpRetryTimes(String.valueOf(object.optInt("httpRetryTimes", 3)));
        prefs.setHttpReadTimeout(String.valueOf(object.optInt("httpReadTimeout", 10)));

        // *************** interface urls ***************
        prefs.setSsoCheckAppUrl(object.optString("ssoCheckAppUrl", ""));
        prefs.setSsoSwapSgidUrl(object.optString("ssoSwapSgidUrl", ""));
        prefs.setSinaSSOLoginUrl(object.optString("sinaSSOLoginUrl", ""));
        prefs.setQqSSOLoginUrl(object.optString("qqSSOLoginUrl", ""));
        prefs.setWxSSOLoginUrl(object.optString("wxSSOLoginUrl", ""));
        prefs.setGetSmsCodeUrl(object.optString("getSmsCodeUrl", ""));
        // The JSON key is spelled "getloginCaptchaUrl" with a lowercase l, unlike the setter; the
        // server's key has to match this exact spelling or the empty default is saved.
        prefs.setGetLoginCaptchaUrl(object.optString("getloginCaptchaUrl", ""));
        prefs.setLogoutUrl(object.optString("logoutUrl", ""));
        prefs.setRegistUrl(object.optString("registUrl", ""));
        prefs.setFindPswUrl(object.optString("findPswUrl", ""));
        prefs.setWapLoginUrl(object.optString("wapLoginUrl", ""));
        prefs.setGetUserInfoUrl(object.optString("getUserInfoUrl", ""));

        prefs.setDebugLog(object.optBoolean("isDebugLog", false));
        prefs.setExceptionLog(object.optBoolean("isExceptionLog", false));
        prefs.setErrorLog(object.optBoolean("isErrorLog", false));

        // 是否允许流量统计
        prefs.setNetFlowStatistics(object.optBoolean("isNetFlowStatistics", false));

        // 是否允许接口统计
        prefs.setInterfaceStatistics(object.optBoolean("isInterfaceStatistics", false));

        // 是否允许产品统计
        prefs.setProductStatistics(object.optBoolean("isProductStatistics", false));
    }

    /**
     * 获取实例
     *
     * @param context 可以是ApplicationContext
     */
    public synchronized static LoginManagerFactory getInstance(Context context) {
        // These checks run on every call, not only the first, so any call made before
        // initialization or without the declared service throws a RuntimeException instead of
        // returning the instance.
        if (!SogouPlus.hasInitialized()) {
            throw new RuntimeException("passport sdk not initialized yet");
        } else if (!CommonUtil.checkPassportServiceConfig(context)) {
            throw new RuntimeException("Unable to find " + PassportService.class.getSimpleName()
                    + ", have you declared this service in your AndroidManifest.xml?");
        }
        // Later calls get the existing instance, and their context argument is not used to build
        // anything.
        if (instance == null) {
            instance = new LoginManagerFactory(context);
        }
        return instance;
    }

    /**
     * Public and static, so it can be read without the factory instance; each createLoginManager
     * or createSSOManager call overwrites it with that call's entity.
     */
    public static UserEntity userEntity;

    /**
     * 根据登录平台的类型创建一个登录管理器
     */
    public ILoginManager createLoginManager(Context context, UserEntity entity,
            ProviderType providerType) {

        // syncIsDebug uses the caller's context, but every manager below is built with the
        // factory's stored application context, this.context.
        ConfigUtils.syncIsDebug(context);
        // Validation covers either the entity itself or, when present, its client id and secret,
        // which every provider branch below passes on.
        if (entity == null) {
            ConfigUtils.checkArgs("[createLoginManager] entity", entity);
        } else {
            ConfigUtils.checkArgs("[createLoginManager] clientId clientSecret",
                    entity.getClientId(), entity.getClientSecret());
        }
        LoginManagerFactory.userEntity = entity;

        ILoginManager loginManager = null;
        String clientId = entity.getClientId();
        String clientSecret = entity.getClientSecret();
        // Each branch returns that provider's own getInstance result, passing the
        // provider-specific ids it needs from entity; RENREN and BAIDU pass null in place of an
        // app id. A provider with no branch here, such as SSO, or a null providerType, leaves
        // loginManager null, and null is returned.
        if (providerType == ProviderType.SOGOU) {
            loginManager = SogouLoginManager.getInstance(this.context, clientId, clientSecret);
        } else if (providerType == ProviderType.QQ) {
            loginManager = QQLoginManager.getInstance(this.context, entity.getQqMobileAppId(),
                    clientId, clientSecret);
        } else if (providerType == ProviderType.QQWAP) {
            loginManager = QQWapLoginManager.getInstance(this.context, entity.getQqWapAppId(),
                    clientId, clientSecret);
        } else if (providerType == ProviderType.WEIBO) {
            loginManager = WeiboLoginManager.getInstance(this.context,
                    entity.getWeiboMobileAppId(), entity.getWeiboRedirectUrl(), clientId,
                    clientSecret);
        } else if (providerType == ProviderType.RENREN) {
            loginManager = RenrenLoginManager.getInstance(this.context, null, clientId, clientSecret);
        } else if (providerType == ProviderType.BAIDU) {
            loginManager = BaiduLoginManager.getInstance(this.context, null, clientId, clientSecret);
        } else if (providerType == ProviderType.WECHAT) {
            loginManager = WeChatLoginManager.getInstance(this.context,
                    entity.getWeChatMobileAppId(), entity.getWeChatWapAppId(), clientId,
                    clientSecret);
        } else if (providerType == ProviderType.HUAWEI) {
            // The HUAWEI branch needs the extra entity: its uid, access token and mobile app id
            // are validated, then the app id and the whole extra entity go to HuaweiLoginManager.
            BaseExtraEntity baseExtraEntity = entity.getExtraEntity();
            if (baseExtraEntity == null) {
                ConfigUtils.checkArgs("[get huaWei manager]", baseExtraEntity);
            } else {
                ConfigUtils.checkArgs("[get huaWei manager] uid, accessToken, mobileAppId",
                        baseExtraEntity.getUid(),
                        baseExtraEntity.getAccessToken(),
                        baseExtraEntity.getMobileAppId());
            }
            loginManager = HuaweiLoginManager.getInstance(
                    this.context, baseExtraEntity.getMobileAppId(),
                    clientId, clientSecret, baseExtraEntity);
        } else if (providerType == ProviderType.MI) {
            // MI passes its own secret and redirect URL; MILoginManager substitutes a default
            // redirect URL when this one is empty.
            loginManager = MILoginManager.getInstance(this.context, entity.getMiMobileAppId(),
                    entity.getMiMobileSecret(), entity.getMiRedirectUrl(), clientId, clientSecret);
        } else if (providerType == ProviderType.SOGOUWEB) {
            loginManager = SogouWebLoginManager.getInstance(this.context, clientId, clientSecret);
        } else if (providerType == ProviderType.FACEBOOK) {
            loginManager = FacebookLoginManager.getInstance(this.context, clientId, clientSecret,
                    entity.getFbMobileAppId());
        }
        return loginManager;
    }

    /**
     * 创建SSO管理器
     */
    public SSOManager createSSOManager(Context context, UserEntity entity, ProviderType providerType) {

        ConfigUtils.syncIsDebug(context);
        if (entity == null) {
            ConfigUtils.checkArgs("[createSSOManager] entity", entity);
        } else {
            ConfigUtils.checkArgs("[createSSOManager] clientId, clientSecret", entity.getClientId(), entity.getClientSecret());
        }
        LoginManagerFactory.userEntity = entity;

        String clientId = entity.getClientId();
        String clientSecret = entity.getClientSecret();

        // Only the client id and secret reach SSOManager, which is built with the factory's
        // application context.
        SSOManager ssoManager = SSOManager.getInstance(this.context, clientId, clientSecret);
        return ssoManager;
    }

    public static String getUserId(Context context) {

        // Reads the locally stored user entity without any network call.
        return UserInfoStore.getInstance(context).getUserEntity().getUserId();
    }

    /**
     * 用于第三方登录跳转到第三方客户端时返回数据的回调。<br>
     * 如：
     * <p>
     * 在onActivityResult中，使用本函数将接收的resultCode，requestCode，data
     * 交由本函数处理以返回回调。
     */
    public static void onActivityResultData(int requestCode, int resultCode, Intent data,
            IResponseUIListener listener) {

        // Routes a result by request code to the manager that started the third-party screen:
        // 60000 goes to QQ, 60010 to Weibo and 5000 to registration. Any other code is ignored and
        // the listener is never called.
        if (requestCode == 60000) {
            QQLoginManager.onActivityResultData(requestCode, resultCode, data, listener);
        } else if (requestCode == 60010) {
            WeiboLoginManager.onActivityResultData(resultCode, data, listener);
        } else if (requestCode == 5000) {
            RegistManager.onActivityResultData(requestCode, resultCode, data, listener);
        }
    }

    /**
     * 是否联网
     *
     * @param isOnline when true it means onLine environment.
     */
    public void setOnline(boolean isOnline) {
        // Switching environment reruns loadDynamicConfig; with PUBLIC_ONLINE false the refresh
        // condition is always true, so switching to the non-online environment always starts a
        // fetch.
        PassportInternalConstant.PUBLIC_ONLINE = isOnline;

        loadDynamicConfig();
    }
}
