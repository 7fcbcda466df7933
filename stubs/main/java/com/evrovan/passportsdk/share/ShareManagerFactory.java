package com.evrovan.passportsdk.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.PassportConstant;
import com.evrovan.passportsdk.share.entity.AppidObject;
import com.evrovan.passportsdk.share.entity.BaseShareObject;
import com.evrovan.passportsdk.share.entity.QQShareObject;
import com.evrovan.passportsdk.share.entity.WeChatShareObject;
import com.evrovan.passportsdk.share.manager.IShareManager;

import org.json.JSONObject;

/**
 * Stand-in for the passport SDK's ShareManagerFactory (the SDK is not served here). Its managers
 * hand the share object to the QQ or WeChat app as a send intent: subject the title, text the
 * summary and link, extra "image" the picture, and for WeChat extra "scene" 1 for Moments and 0 for
 * a chat. The listener hears success once the app took it, or ERR_CODE_NOT_INSTALL when the app is
 * missing.
 */
public class ShareManagerFactory {

    public enum ProviderType {
        QQ, WECHAT
    }

    private final Context context;

    private ShareManagerFactory(Context context) {
        this.context = context;
    }

    public static ShareManagerFactory getInstance(Context context) {
        return new ShareManagerFactory(context);
    }

    public IShareManager createShareManager(AppidObject appid, final ProviderType type) {
        return new IShareManager() {
            @Override
            public void share(BaseShareObject shareObject, IResponseUIListener listener) {
                Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain");
                Context from = context;
                if (type == ProviderType.QQ) {
                    QQShareObject qq = (QQShareObject) shareObject;
                    intent.setPackage("com.tencent.mobileqq").putExtra(Intent.EXTRA_SUBJECT, qq.title)
                            .putExtra(Intent.EXTRA_TEXT, join(qq.summary, qq.targetUrl)).putExtra("image", qq.imageUrl);
                    from = qq.activity != null ? qq.activity : context;
                } else {
                    WeChatShareObject weChat = (WeChatShareObject) shareObject;
                    intent.setPackage("com.tencent.mm").putExtra(Intent.EXTRA_SUBJECT, weChat.title)
                            .putExtra(Intent.EXTRA_TEXT, join(weChat.description, weChat.webpageUrl))
                            .putExtra("image", weChat.imageBmp).putExtra("scene", weChat.scene ? 1 : 0);
                }
                if (!(from instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                try {
                    from.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    listener.onFail(PassportConstant.ERR_CODE_NOT_INSTALL, String.valueOf(e.getMessage()));
                    return;
                }
                listener.onSuccess(new JSONObject());
            }
        };
    }

    private static String join(String text, String url) {
        return TextUtils.isEmpty(text) ? url : TextUtils.isEmpty(url) ? text : text + "\n" + url;
    }
}
