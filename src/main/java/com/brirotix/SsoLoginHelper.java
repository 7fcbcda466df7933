/*
 * Starts a third-party login by building a user entity with client credentials and a provider app
 * id, creating a login manager for the chosen provider, and starting login at once. Unlike
 * ShareHelper, 1 means QQ and 2 means WeChat here.
 */
package com.brirotix;

import android.app.Activity;

import com.evrovan.passportsdk.ILoginManager;
import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.LoginManagerFactory;
import com.evrovan.passportsdk.LoginManagerFactory.ProviderType;
import com.evrovan.passportsdk.entity.UserEntity;

public class SsoLoginHelper {
	
	/**
	 *  根据登录类型创建一个UserEntity
	 * @param provider 登录类型（1: QQ, 2: 微信, 3: 搜狗）
	 */
	private static UserEntity buildLoginEntity(int provider) {

		UserEntity loginUser = new UserEntity();

		// For Sogou (3) or any other number, no mobile app id is set.
		if (provider == 1) {

			loginUser.setQqMobileAppId("QQ_APP_ID_PLACEHOLDER");
			
		} else if (provider == 2) {

			loginUser.setWeChatMobileAppId("WECHAT_APP_ID_PLACEHOLDER");
			
		}
		
		loginUser.setFindPasswordDestroyFlag(true);
		loginUser.setClientId("CLIENT_ID_PLACEHOLDER");
		loginUser.setClientSecret("CLIENT_SECRET_PLACEHOLDER");
		loginUser.setFindPasswordReturnUrl("https://www.evrovan.com");

		return loginUser;
	}
	
	/**
	 * Any type other than 2 or 3, such as 0, uses the QQ provider.
	 */
	public static ILoginManager startLogin(Activity activity,int loginType,IResponseUIListener listener){
		// get login entity
		UserEntity loginUserEntity = buildLoginEntity(loginType);

		//获取登录类型
		ProviderType providerType = (loginType == 3) ? ProviderType.SOGOU: (loginType == 2) ? ProviderType.WECHAT : ProviderType.QQ;
		// create login manager
		ILoginManager loginManager = LoginManagerFactory.getInstance(activity).createLoginManager(activity,loginUserEntity,providerType);
		loginManager.login(activity, null, listener,true);

		return loginManager;
	}
}
