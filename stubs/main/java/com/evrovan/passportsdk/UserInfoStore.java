package com.evrovan.passportsdk;

import android.content.Context;

import com.evrovan.passportsdk.entity.UserEntity;
import com.evrovan.passportsdk.util.PreferenceUtil;

import org.json.JSONObject;

/**
 * Stand-in for the passport SDK's UserInfoStore (the SDK is not served here): the signed-in
 * user's info as the passport server sent it.
 */
public class UserInfoStore {

    private final Context context;

    private UserInfoStore(Context context) {
        this.context = context.getApplicationContext();
    }

    public static UserInfoStore getInstance(Context context) {
        return new UserInfoStore(context);
    }

    public void saveUserInfo(JSONObject userInfo, boolean isThird) {
        PreferenceUtil.setUserinfo(context, userInfo.toString());
    }

    public void clearUserInfo() {
        PreferenceUtil.removeUserinfo(context);
    }

    public UserEntity getUserEntity() {
        UserEntity entity = new UserEntity();
        String userInfo = PreferenceUtil.getUserinfo(context);
        if (userInfo != null) {
            try {
                entity.setUserId(new JSONObject(userInfo).optString("userid"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return entity;
    }
}
