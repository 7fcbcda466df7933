/*
 * Shows a bottom share dialog with three targets and turns a tap on one of them into a share
 * request. showShareDialog must run first, because it stores the activity, the formatted title and
 * content and the response listener, and builds the dialog. A tap reaches onClick, which tells the
 * optional ShareListener and then calls showQQ or showWX. Those check the network and the target
 * app and, on success, call share, which builds a share object for type 1, 2 or 3 and hands it to
 * ShareHelper with the stored response listener.
 */
package com.evrovan.dictionary.utils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.evrovan.dictionary.MainApplication;
import com.evrovan.dictionary.R;
import com.evrovan.dictionary.widgets.BottomDialog;
import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.share.entity.BaseShareObject;

public class ShareShower implements View.OnClickListener {

    /**
     * Replaced on each showShareDialog call and used as the context for toasts and for the share
     * request.
     */
    private Activity mActivity;
    /**
     * Created on the first showShareDialog call and reused afterwards, so it stays built with that
     * call's activity.
     */
    private BottomDialog mDialog;
    private String mShareTitle;
    private String mShareContent;
    /**
     * Not called here; it is passed unchanged to ShareHelper.share.
     */
    private IResponseUIListener mResponseUIListener;
    private ShareListener mShareListener;

    public void setShareListener(ShareListener shareListener) {
        this.mShareListener = shareListener;
    }

    /**
     * Both WeChat targets report through onWeChatShare, so the listener cannot tell a friend share
     * from a timeline share; it runs before the network and install checks, even when no share
     * follows.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_share_qq) {
            if (mShareListener != null) {
                mShareListener.onQqShare(mShareTitle);
            }
            showQQ();
        } else if (id == R.id.ll_share_wx) {
            if (mShareListener != null) {
                mShareListener.onWeChatShare(mShareTitle);
            }
            showWX(false);
        } else if (id == R.id.ll_share_friends) {
            if (mShareListener != null) {
                mShareListener.onWeChatShare(mShareTitle);
            }
            showWX(true);
        }
    }

    /**
     * Does nothing when the dialog was never built or is already hidden.
     */
    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * isFriend picks share type 3 instead of 1; the network is checked before the installed app,
     * so an offline user sees only the network toast.
     */
    private void showWX(boolean isFriend) {
        if (NetworkUtil.isNetworkAvailable(MainApplication.getInstance())) {
            if (!AppCheckUtil.isWeChatInstalled(MainApplication.getInstance())) {
                Toast.makeText(mActivity, R.string.no_wx_alert, Toast.LENGTH_SHORT)
                    .show();
            } else {
                if (isFriend) {
                    // 3: 分享到朋友圈
                    share(mShareTitle, mShareContent, 3);
                } else {
                    // 1: 分享给微信好友
                    share(mShareTitle, mShareContent, 1);
                }
            }
        } else {
            Toast.makeText(mActivity, R.string.no_network_alert, Toast.LENGTH_SHORT).show();
        }
        // Reached on every branch, so the dialog closes whether the share starts or a toast
        // explains why it did not.
        dismissDialog();
    }

    private void showQQ() {
        if (NetworkUtil.isNetworkAvailable(MainApplication.getInstance())) {
            if (!AppCheckUtil.isQQInstalled(mActivity)) {
                Toast.makeText(mActivity, R.string.no_qq_alert, Toast.LENGTH_SHORT).show();
            } else {
                // 2: 分享到QQ
                share(mShareTitle, mShareContent, 2);
            }
        } else {
            Toast.makeText(mActivity, R.string.no_network_alert, Toast.LENGTH_SHORT).show();
        }
        dismissDialog();
    }

    /**
     * Later calls replace the title, content, activity and response listener but do not rebuild
     * the dialog or its click wiring; show is skipped when the dialog is already visible.
     */
    public void showShareDialog(final Activity activity, final String shareTitle, final String shareContent,
            IResponseUIListener responseUIListener) {
        this.mResponseUIListener = responseUIListener;
        mShareTitle = StringUtil.format(shareTitle, true);
        mShareContent = StringUtil.format(shareContent, true);

        mActivity = activity;

        if (mDialog == null) {
            mDialog = new BottomDialog(activity, R.style.dialog);
            View view = LayoutInflater.from(activity)
                .inflate(R.layout.dialog_share, null);
            mDialog.setContentView(view);
            View qqLayer = view.findViewById(R.id.ll_share_qq);
            View wxLayer = view.findViewById(R.id.ll_share_wx);
            View friendLayer = view.findViewById(R.id.ll_share_friends);
            qqLayer.setOnClickListener(this);
            wxLayer.setOnClickListener(this);
            friendLayer.setOnClickListener(this);
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * Only the title length is checked: a 501-character title shows the failure toast and nothing
     * is shared, while a 500-character one goes through.
     */
    private void share(final String shareTitle, final String shareContent, int shareType) {
        if (shareTitle.length() > 500) {
            Toast.makeText(mActivity, "分享失败,分享文字过长", Toast.LENGTH_SHORT).show();
        } else {
            BaseShareObject baseShareObject = null;
            TextUtil.isSentence(shareTitle);
            String url = "http://translate.example/dictwap/?keyword=" + shareTitle;
            // Types 1 and 3 both build a WeChat object and differ in the boolean flag and the
            // bundled image; type 2 builds a QQ object with a remote logo image.
            switch (shareType) {
                case 1:
                    baseShareObject = com.brirotix.ShareHelper
                        .createWeChatShareObject(false, url, shareTitle, shareContent,
                            com.evrovan.dictionary.widgets.ShareImages.getWeChatImage());
                    break;
                case 2:
                    baseShareObject = com.brirotix.ShareHelper
                        .createQQShareObject(mActivity, url, shareTitle, shareContent,
                            "http://cdn.example/phonetic/transapp_channel/cidian/share_logo1.png");
                    break;
                case 3:
                    baseShareObject = com.brirotix.ShareHelper
                        .createWeChatShareObject(true, url, shareTitle, shareContent,
                            com.evrovan.dictionary.widgets.ShareImages.getTimelineImage());
                    break;
                default:
                    break;
            }
            com.brirotix.ShareHelper.share(mActivity, shareType, baseShareObject, mResponseUIListener);
        }
    }

    public interface ShareListener {

        void onWeChatShare(String shareTitle);

        void onQqShare(String shareTitle);
    }
}
