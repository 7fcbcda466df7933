/*
 * Maps a numeric share destination to a QQ or WeChat provider and app id, then passes a prepared
 * share object to that provider's share manager, which reports back through the listener. The
 * static builders create the share objects that shareTo expects, each with a share type that
 * decides which fields are filled. shareTo does not check that the destination and the object kind
 * match.
 */
package com.brirotix;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.share.ShareManagerFactory;
import com.evrovan.passportsdk.share.ShareManagerFactory.ProviderType;
import com.evrovan.passportsdk.share.entity.AppidObject;
import com.evrovan.passportsdk.share.entity.BaseShareObject;
import com.evrovan.passportsdk.share.entity.QQShareObject;
import com.evrovan.passportsdk.share.entity.WeChatShareObject;
import com.evrovan.passportsdk.share.manager.IShareManager;
import com.evrovan.passportsdk.share.manager.IShareManager.ShareType;

public class ShareHelper {
	
	// sharePlaceType: 1 微信, 2 QQ, 3 微信朋友圈
	public static void shareTo(Context context,int sharePlaceType, BaseShareObject shareObject, IResponseUIListener shareUIListener){
		// QQ is the fallback, so a destination outside 1 to 3, such as 5, still goes to the QQ
		// provider.
		ProviderType providerType = ProviderType.QQ;
		switch (sharePlaceType){
		case 2:
			providerType = ProviderType.QQ;
			break;
		case 1:
		case 3:
			providerType = ProviderType.WECHAT;
			break;
		}
		// The app id comes from the same destination number, so 1 and 3 pair the WeChat id with
		// the WECHAT provider.
		IShareManager shareManager = ShareManagerFactory.getInstance(context).createShareManager(buildAppidObject(sharePlaceType), providerType);
		shareManager.share(shareObject, shareUIListener);
	}
	
	/**
	 * Any number other than 1, 2 or 3 leaves appid unassigned.
	 */
	private static AppidObject buildAppidObject(int sharePlaceType){
		AppidObject appidObject = new AppidObject();
		
		switch (sharePlaceType){
		case 2:
			appidObject.appid = "QQ_APP_ID_PLACEHOLDER";
			break;
		case 1:
			appidObject.appid = "WECHAT_APP_ID_PLACEHOLDER";
			break;
		case 3:
			appidObject.appid = "WECHAT_APP_ID_PLACEHOLDER";
			break;
		}
		
		return appidObject;
	}

	public static QQShareObject createQQImageTextShareObject(Activity activity,String targetUrl,String title,String summary,String imageUrl){
		QQShareObject shareObject = new QQShareObject();
		shareObject.shareType = ShareType.SHARE_TO_QQ_TYPE_IMAGE_TEXT;
		shareObject.targetUrl = targetUrl;
		shareObject.imageUrl = imageUrl;
		shareObject.summary = summary;
		shareObject.activity = activity;
		shareObject.title = title;
		
		return shareObject;
	}
	
	/**
	 * Unlike the image-and-text variant, this one leaves title, summary and target link unset.
	 */
	public static QQShareObject createQQImageShareObject(Activity activity,String imageUrl){
		QQShareObject shareObject = new QQShareObject();
		shareObject.shareType = ShareType.SHARE_TO_QQ_TYPE_IMAGE;
		shareObject.imageUrl = imageUrl;
		shareObject.activity = activity;
		
		return shareObject;
	}
	
	/**
	 * One builder serves WeChat chat and timeline shares; scene is copied through as given.
	 */
	public static WeChatShareObject createWeChatWebpageShareObject(boolean scene,String webPageUrl,String title,String description,byte[] thumbByte){
		WeChatShareObject shareObject = new WeChatShareObject();
		shareObject.shareType = ShareType.SHARE_TO_WECHAT_TYPE_WEBPAGE;
		shareObject.scene = scene;
		shareObject.description = description;
		shareObject.webpageUrl = webPageUrl;
		shareObject.title = title;
		shareObject.thumbByte = thumbByte;
		
		return shareObject;
	}
	
	/**
	 * Takes the full image as a Bitmap, but the thumbnail stays a byte array, as in the webpage
	 * variant.
	 */
	public static WeChatShareObject createWeChatImageShareObject(boolean scene,Bitmap imageBmp,byte[] thumbByte){
		WeChatShareObject shareObject = new WeChatShareObject();
		shareObject.shareType = ShareType.SHARE_TO_WECHAT_TYPE_IMAGE;
		shareObject.scene = scene;
		shareObject.imageBmp = imageBmp;
		shareObject.thumbByte = thumbByte;
		
		return shareObject;
	}

}
