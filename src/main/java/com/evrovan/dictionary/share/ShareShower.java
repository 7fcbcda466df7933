/*
 * Shows a share dialog with QQ, WeChat and WeChat-friends entries and turns a tap into a
 * ShareHelper call. showShareDialog stores the title, texts, response listener and activity in
 * fields, builds the dialog once through the initDialog, getDialogLayoutId and initDialogView
 * hooks, then shows it. Subclasses override those hooks and createShareObject to change the dialog
 * or the payload. A tap notifies the ShareListener, sets mType, runs the checks in allowShare,
 * builds and sends the share object, and dismisses the dialog whether or not the share went ahead.
 */
package com.evrovan.dictionary.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.brirotix.ShareHelper;
import com.evrovan.dictionary.MainApplication;
import com.evrovan.dictionary.R;
import com.evrovan.dictionary.utils.DisplayUtils;
import com.evrovan.dictionary.utils.NetworkUtils;
import com.evrovan.dictionary.utils.StringUtils;
import com.evrovan.dictionary.widgets.BottomDialog;
import com.evrovan.dictionary.widgets.BitmapUtils;
import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.share.entity.BaseShareObject;

/**
 * 分享对话框及分享操作
 *
 */
public class ShareShower implements View.OnClickListener {

    /**
     * getType returns one of these for the last tapped entry; they differ from the share-object
     * types passed to ShareHelper, where WeChat is 1, QQ is 2 and friends is 3.
     */
    public static final int TYPE_QQ = 1;
    public static final int TYPE_WX = 2;
    public static final int TYPE_WX_FRIEND = 3;

    protected Activity mActivity;

    private int mType;
    private Dialog mDialog;
    private IResponseUIListener mResponseUIListener;

    // title 用于分享标题，也用于网络分享的条件（不能超过一定长度）
    private String mShareTitle;
    private String mUrl;
    private String mShareContent;

    protected ShareListener mShareListener;

    public interface ShareListener {

        void onQqShare(String text);

        void onWeChatShare(boolean friend, String text);

        void onShareDismiss();

    }

    public void setShareListener(ShareListener shareListener) {
        mShareListener = shareListener;
    }

    public int getType() {
        return mType;
    }

    /**
     * The listener callback runs before allowShare, so it fires even when the share is then
     * refused; unmatched ids are ignored, which lets subclasses call super first.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_share_qq) {
            if (mShareListener != null) {
                mShareListener.onQqShare(mShareTitle);
            }
            mType = TYPE_QQ;
            startShare(2, R.string.no_qq_alert, "com.tencent.mobileqq");
        } else if (id == R.id.ll_share_wx) {
            if (mShareListener != null) {
                mShareListener.onWeChatShare(false, mShareTitle);
            }
            mType = TYPE_WX;
            startShare(1, R.string.no_wx_alert, "com.tencent.mm");
        } else if (id == R.id.ll_share_friends) {
            if (mShareListener != null) {
                mShareListener.onWeChatShare(true, mShareTitle);
            }
            mType = TYPE_WX_FRIEND;
            startShare(3, R.string.no_wx_alert, "com.tencent.mm");
        }
    }

    public void showShareDialog(Activity context, String title, String url, boolean needNormalize, String shareContent, IResponseUIListener listener) {
        mResponseUIListener = listener;
        // With needNormalize set, both the title and the third argument go through
        // StringUtils.normalize with true; the fifth argument is stored as given.
        mShareTitle = needNormalize ? StringUtils.normalize(title, true) : title;
        mShareContent = needNormalize ? StringUtils.normalize(url, true) : url;
        mUrl = shareContent;
        mActivity = context;
        // The dialog is built only on the first call and reused afterwards, so its layout and the
        // activity it was built with stay fixed while mActivity follows the latest call.
        if (mDialog == null) {
            mDialog = initDialog(context);
            View view = LayoutInflater.from(context).inflate(getDialogLayoutId(), null);
            // Must run after mDialog is assigned, because it sets the dialog's content view and
            // listeners.
            initDialogView(view);
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    @NonNull
    protected Dialog initDialog(Activity context) {
        return new BottomDialog(context, R.style.dialog);
    }

    /**
     * Overrides must call this first: it attaches the view to mDialog and wires the three share
     * entries, so the layout must contain ll_share_qq, ll_share_wx and ll_share_friends or
     * setOnClickListener below throws on a null view.
     */
    protected void initDialogView(View view) {
        mDialog.setContentView(view);
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (mShareListener != null) {
                    mShareListener.onShareDismiss();
                }
            }
        });
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (mShareListener != null) {
                    mShareListener.onShareDismiss();
                }
            }
        });

        View qqShare = view.findViewById(R.id.ll_share_qq);
        View wxShare = view.findViewById(R.id.ll_share_wx);
        View friendShare = view.findViewById(R.id.ll_share_friends);
        qqShare.setOnClickListener(this);
        wxShare.setOnClickListener(this);
        friendShare.setOnClickListener(this);
    }

    protected int getDialogLayoutId() {
        return R.layout.dialog_share;
    }

    public void showShareDialog(Activity context, String title, String url, IResponseUIListener listener) {
        // Builds a keyword query link by appending the raw title to a fixed base, and always asks
        // for normalization.
        String shareUrl = "http://translate.example/dictwap/?keyword=" + title;
        showShareDialog(context, title, url, true, shareUrl, listener);
    }

    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Checks run in order: network, then the app package, then title length; the first failure
     * shows its toast and returns false. Example: with network and the app present, a
     * 501-character title is refused and a 500-character one passes.
     */
    private boolean allowShare(@StringRes int stringId, String pkg) {
        boolean allow = false;
        if (NetworkUtils.isNetworkAvailable(MainApplication.getInstance())) {
            if (!DisplayUtils.isAppInstalled(pkg)) {
                Toast.makeText(mActivity, stringId, Toast.LENGTH_SHORT).show();
            } else {
                // 分享文字超过 500 字时不分享
                if (mShareTitle.length() > 500) {
                    Toast.makeText(mActivity, "分享失败,分享文字过长", Toast.LENGTH_SHORT).show();
                } else {
                    allow = true;
                }
            }
        } else {
            Toast.makeText(mActivity, R.string.no_network_alert, Toast.LENGTH_SHORT).show();
        }
        return allow;
    }

    /**
     * shareObjectType selects both the payload in createShareObject and the target in
     * ShareHelper.shareTo; a null object skips sending, and the dialog closes in every case.
     */
    private void startShare(int shareObjectType, @StringRes int resourceId, String pkg) {
        if (allowShare(resourceId, pkg)) {
            BaseShareObject shareObject = createShareObject(mShareTitle, mShareContent, shareObjectType);
            if (shareObject != null) {
                ShareHelper.shareTo(mActivity, shareObjectType, shareObject, mResponseUIListener);
            }
        }
        dismissDialog();
    }

    /**
     * Types 1 and 3 build a WeChat webpage object differing only in the friends flag and
     * thumbnail, type 2 builds a QQ image-text object with a logo address, and any other type
     * yields null.
     */
    protected BaseShareObject createShareObject(String title, String shareContent, int shareObjectType) {
        BaseShareObject shareObject = null;
        switch (shareObjectType) {
            case 1:
                shareObject = ShareHelper.createWeChatWebpageShareObject(false, mUrl, title, shareContent, getDrawableBytes(1));
                break;
            case 2:
                shareObject = ShareHelper.createQQImageTextShareObject(mActivity, mUrl, title, shareContent, getDrawableUrl(2));
                break;
            case 3:
                shareObject = ShareHelper.createWeChatWebpageShareObject(true, mUrl, title, shareContent, getDrawableBytes(3));
                break;
        }
        return shareObject;
    }

    /**
     * Thumbnail bytes for WeChat: type 3 (friends) gets the gray logo, every other type the normal
     * one.
     */
    public byte[] getDrawableBytes(int type) {
        int resId;
        switch (type) {
            case 3:
                resId = R.drawable.share_logo_gray;
                break;
            case 1:
            case 2:
            default:
                resId = R.drawable.share_logo;
                break;
        }
        return BitmapUtils.getResourceBytes(resId);
    }

    /**
     * Returns the same fixed logo address for every type.
     */
    public String getDrawableUrl(int type) {
        return "http://cdn.example/phonetic/transapp_channel/cidian/share_logo1.png";
    }
}
