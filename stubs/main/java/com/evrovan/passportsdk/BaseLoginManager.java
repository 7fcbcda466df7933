package com.evrovan.passportsdk;

import android.app.Activity;
import android.content.Context;

import com.evrovan.passportsdk.http.PassportHttpRequest;
import com.evrovan.passportsdk.util.CommonUtil;
import com.evrovan.passportsdk.util.MobileUtil;
import com.evrovan.passportsdk.util.PreferenceUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * Stand-in for the passport SDK's login managers (the SDK, and the QQ and WeChat apps it hands the
 * sign-in to, are not on this host). One manager per provider signs in straight at the passport
 * server: it posts the provider, the app's client id and third-party app id and this
 * installation's id, signed with the client secret; the server answers the user. The session id
 * and user info are kept until logout, which tells the server and clears them.
 */
public class BaseLoginManager implements ILoginManager {

    private static final HashMap<String, BaseLoginManager> managers = new HashMap<>();

    private Context context;
    private final String clientId;
    private final String clientSecret;
    private String provider;
    private String appId;

    protected BaseLoginManager(String clientId, String clientSecret, Context context) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.context = context.getApplicationContext();
    }

    /**
     * The manager of a provider; like the SDK's, it keeps the ids of its first creation.
     */
    static synchronized ILoginManager getManager(String provider, Context context, String appId,
            String clientId, String clientSecret) {
        BaseLoginManager manager = managers.get(provider);
        if (manager == null) {
            manager = new BaseLoginManager(clientId, clientSecret, context);
            manager.provider = provider;
            manager.appId = appId;
            managers.put(provider, manager);
        }
        return manager;
    }

    private HashMap<String, String> sign(HashMap<String, String> params) {
        params.put("code", CommonUtil.getParamsMD5(params, clientSecret));
        return params;
    }

    @Override
    public void login(Activity activity, String token, final IResponseUIListener listener, boolean getThirdUser) {
        context = activity.getApplicationContext();
        PassportInternalConstant.refConfigUrl(context);
        HashMap<String, String> params = new LinkedHashMap<>();
        params.put("client_id", clientId);
        params.put("instance_id", MobileUtil.getInstanceId(context));
        params.put("isthird", getThirdUser ? "1" : "0");
        params.put("provider", provider);
        params.put("third_appid", appId == null ? "" : appId);
        PassportHttpRequest request = new PassportHttpRequest(context, PassportInternalConstant.PASSPORT_URL_LOGIN, 11, 0,
                new IResponseUIListener() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        PreferenceUtil.setSgid(context, result.optString("sgid"));
                        UserInfoStore.getInstance(context).saveUserInfo(result, getThirdUser);
                        listener.onSuccess(result);
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        listener.onFail(errCode, errMsg);
                    }
                });
        request.addParams(sign(params));
        request.execute();
    }

    @Override
    public void logout() {
        PassportInternalConstant.refConfigUrl(context);
        HashMap<String, String> params = new LinkedHashMap<>();
        params.put("client_id", clientId);
        params.put("instance_id", MobileUtil.getInstanceId(context));
        params.put("sgid", PreferenceUtil.getSgid(context));
        PassportHttpRequest request = new PassportHttpRequest(context, PassportInternalConstant.PASSPORT_URL_LOGOUT, 11, 0, null);
        request.addParams(sign(params));
        UserInfoStore.getInstance(context).clearUserInfo();
        PreferenceUtil.removeSgid(context);
        request.execute();
    }
}
