package com.evrovan.passportsdk.entity;

/**
 * Stand-in for the passport SDK's UserEntity (the SDK is not served here): the app's ids for each
 * login provider, and the id of the signed-in user.
 */
public class UserEntity {

    private String clientId;
    private String clientSecret;
    private String qqMobileAppId;
    private String weChatMobileAppId;
    private String findPasswordReturnUrl;
    private boolean findPasswordDestroyFlag;
    private String userId;

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public void setQqMobileAppId(String qqMobileAppId) {
        this.qqMobileAppId = qqMobileAppId;
    }

    public String getQqMobileAppId() {
        return qqMobileAppId;
    }

    public void setWeChatMobileAppId(String weChatMobileAppId) {
        this.weChatMobileAppId = weChatMobileAppId;
    }

    public String getWeChatMobileAppId() {
        return weChatMobileAppId;
    }

    public void setFindPasswordReturnUrl(String findPasswordReturnUrl) {
        this.findPasswordReturnUrl = findPasswordReturnUrl;
    }

    public void setFindPasswordDestroyFlag(boolean findPasswordDestroyFlag) {
        this.findPasswordDestroyFlag = findPasswordDestroyFlag;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    // Providers the app never configures.

    public String getQqWapAppId() {
        return null;
    }

    public String getWeiboMobileAppId() {
        return null;
    }

    public String getWeiboRedirectUrl() {
        return null;
    }

    public String getWeChatWapAppId() {
        return null;
    }

    public BaseExtraEntity getExtraEntity() {
        return null;
    }

    public String getMiMobileAppId() {
        return null;
    }

    public String getMiMobileSecret() {
        return null;
    }

    public String getMiRedirectUrl() {
        return null;
    }

    public String getFbMobileAppId() {
        return null;
    }
}
