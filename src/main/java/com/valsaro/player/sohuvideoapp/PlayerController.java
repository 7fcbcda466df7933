/*
 * A shared controller that stops playback once the embedded player reaches position 300000 on an
 * item whose type has its prompt turned on in PlayerConfig, then asks the user to continue in the
 * installed app. checkPlayingState is the entry point. It stores the current item in the
 * package-visible player field, which the dialog listeners read for statistics and
 * playInFullScreen reads to choose a launch call. If VideoAppHelper reports the app installed, the
 * positive button hands the item over; otherwise it shows a progress dialog and runs
 * ApkDownloadProgressTask. Dialogs use PlayerManager's screen-view context and are skipped when
 * that context is null.
 */
package com.valsaro.player.sohuvideoapp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.valsaro.api.SohuPlayVideoByApp;
import com.valsaro.player.config.AppContext;
import com.valsaro.player.config.PlayerConfig;
import com.valsaro.player.control.PlayerManager;
import com.valsaro.player.model.DownloadPlayItem;
import com.valsaro.player.model.LivePlayItem;
import com.valsaro.player.model.PlayItem;
import com.valsaro.player.tools.TaskExecutor;

public class PlayerController {

    private static PlayerController instance;
    private PlayerManager playbackManager;
    /**
     * Only checkPlayingState sets this; until then it is null, and the listeners fall back to
     * empty strings.
     */
    PlayItem player;

    private PlayerController() {
        playbackManager = PlayerManager.getInstance();
    }

    public static PlayerController getInstance() {
        if (instance == null) {
            instance = new PlayerController();
        }
        return instance;
    }

    private void showDownloadProgress(Context context) {
        final ProgressDialog pDialog = new ProgressDialog(context);
        pDialog.setMessage("\u4E0B\u8F7D\u4E2D\uFF0C\u8BF7\u7A0D\u540E\u3002");
        pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The dialog has a maximum of 1 and the user cannot cancel it. It is handed to
        // ApkDownloadProgressTask together with this controller and the context; nothing in this
        // class dismisses it.
        pDialog.setMax(1);
        pDialog.setCancelable(false);
        pDialog.show();
        TaskExecutor.getInstance().execute(new ApkDownloadProgressTask(this, pDialog, context));
    }

    private void showPlayingOfflineDialog() {
        Context context = playbackManager.getContextFromScreenView();
        // With no screen-view context, no dialog is shown and playback stays stopped.
        if (context != null) {
            new AlertDialog.Builder(context).setMessage("\u60a8\u64ad\u653e\u7684\u5185\u5bb9\u7531\u661f\u6cb3\u89c6\u9891\u63d0\u4f9b,\u5982\u9700\u7ee7\u7eed\u64ad\u653e,\u8bf7\u4f7f\u7528\u661f\u6cb3\u89c6\u9891\u5ba2\u6237\u7aef\u8fdb\u884c\u64ad\u653e.")
                    .setPositiveButton("\u786e\u8ba4", new PlayClickListener(this, context))
                    .setNegativeButton("\u9000\u51fa", new ExitAfterPromptListener(this)).create().show();
        }
    }

    private void showPlayingInstallDialog() {
        Context context = playbackManager.getContextFromScreenView();
        if (context != null) {
            new AlertDialog.Builder(context).setMessage("\u60a8\u64ad\u653e\u7684\u5185\u5bb9\u7531\u661f\u6cb3\u89c6\u9891\u63d0\u4f9b,\u5982\u9700\u7ee7\u7eed\u64ad\u653e,\u8bf7\u5b89\u88c5\u661f\u6cb3\u89c6\u9891\u5ba2\u6237\u7aef\u8fdb\u884c\u64ad\u653e.")
                    .setPositiveButton("\u7acb\u5373\u5b89\u88c5", new InstallClickListener(this))
                    .setNegativeButton("\u9000\u51fa", new ExitOnlineDialogListener(this)).create().show();
        }
    }

    final void downloadApp() {
        // Called from InstallClickListener; the screen-view context is used as it is, with no null
        // check.
        showDownloadProgress(playbackManager.getContextFromScreenView());
    }

    // whether the prompt is enabled for the current item's type
    private boolean shouldShowDialog() {
        // Types 3 and 4, 1 and 6, and 2 and 5 each map to one PlayerConfig switch. Any other type,
        // or no item at all, gives false.
        boolean should = false;
        if (player != null) {
            if (player.getType() == 4
                    || player.getType() == 3) {
                should = PlayerConfig.getInstance().isLivePlayDialogEnabled();
            } else if (player.getType() == 1
                    || player.getType() == 6) {
                should = PlayerConfig.getInstance().isOnlinePlayDialogEnabled();
            } else if (player.getType() == 2
                    || player.getType() == 5) {
                should = PlayerConfig.getInstance().isOfflinePlayDialogEnabled();
            }
        }
        return should;
    }

    /**
     * 启动全屏播放
     */
    public void playInFullScreen(Context context) {
        // The launch call depends on the item type. Every call uses the application context from
        // AppContext, not the context argument. Types 5 and 6 share the local-file call, even
        // though shouldShowDialog puts them under different switches.
        if (player != null) {
            try {
                if (player.getType() == 6
                        || player.getType() == 5) {
                    // 播放本地
                    SohuPlayVideoByApp.playLocalVideoInFullScreen(AppContext.getContext(), player.getUrl(), player
                            .getTitle(), String.valueOf(300000));
                } else if (player.getType() == 1) {
                    // 播放在线
                    SohuPlayVideoByApp.playValsaRoInFullScreen(AppContext.getContext(), String.valueOf(player.getVideoId()), String.valueOf(player
                            .getCid()), String.valueOf(playbackManager.getDefinition()), String.valueOf(300000));
                } else if (player.getType() == 2) {
                    // 播放下载
                    SohuPlayVideoByApp.playDownloadVideoInFullScreen(AppContext.getContext(), ((DownloadPlayItem) player).getTaskInfoId(), String
                            .valueOf(300000));
                } else if (player.getType() == 3 || player.getType() == 4) {
                    // Types 3 and 4 are cast to LivePlayItem and type 2 to DownloadPlayItem. The
                    // surrounding catch swallows any exception, including a failed cast, and in
                    // that case nothing is launched.
                    LivePlayItem liveItem = (LivePlayItem) player;
                    SohuPlayVideoByApp.playLiveVideoInFullScreen(AppContext.getContext(),
                            liveItem.getTotalBytes() + "", liveItem.getCid() + "", liveItem.getUrl());
                }
            } catch (Exception e) {
            }
        }
    }

    public void checkPlayingState() {
        // Both conditions must hold: at position 299999 nothing happens, and at 300000 or more the
        // current item is read.
        if (playbackManager.getDataSource() != null && playbackManager.getCurrentPosition() >= 300000) {
            // The item is captured before the data source is reset below, so the dialog listeners
            // and playInFullScreen can still see it afterwards.
            player = playbackManager.getDataSource().getCurrentItem();
            if (shouldShowDialog()) {
                // The player is paused, the data source reset and the player stopped, in that
                // order, all before any dialog appears.
                playbackManager.pause();
                playbackManager.getDataSource().reset();
                playbackManager.stop(false, false);
                // If the app is installed, the positive button plays in the app; if not, it starts
                // the APK download.
                if (VideoAppHelper.isAppInstalled()) {
                    showPlayingOfflineDialog();
                } else {
                    showPlayingInstallDialog();
                }
            }
        }
    }
}
