package com.evrovan.passportsdk.share.manager;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.share.entity.BaseShareObject;

/**
 * Stand-in for the passport SDK's IShareManager (the SDK is not served here).
 */
public interface IShareManager {

    enum ShareType {
        SHARE_TO_QQ_TYPE_IMAGE_TEXT, SHARE_TO_QQ_TYPE_IMAGE, SHARE_TO_WECHAT_TYPE_WEBPAGE, SHARE_TO_WECHAT_TYPE_IMAGE
    }

    void share(BaseShareObject shareObject, IResponseUIListener listener);
}
