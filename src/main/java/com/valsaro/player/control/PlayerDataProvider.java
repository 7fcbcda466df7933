package com.valsaro.player.control;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.valsaro.api.SohuPlayerItemBuilder;
import com.valsaro.player.config.PlayerConfig;
import com.valsaro.player.model.DownloadPlayItem;
import com.valsaro.player.model.LimitedPlayItem;
import com.valsaro.player.model.PlayItem;
import com.valsaro.player.model.PlayItemConverter;
import com.valsaro.player.model.PlayList;
import com.valsaro.player.model.PlaySource;
import com.valsaro.player.tools.Logger2;
import com.valsaro.player.tools.TaskExecutor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Loads play items for the player off the UI thread and reports results back through an internal
 * Handler. Only one load runs at a time, guarded by the loading flag.
 */
public class PlayerDataProvider {

    protected static final String TAG = "PlayerDataProvider";

    private DataListener dataListener;

    AtomicBoolean loading;

    PlayerCallback playerCallback;

    PlayList<PlayItem> playList;

    PlayItem currentItem;

    /**
     * Worker threads block on this while paused; request, setCurrent, setList and release clear
     * paused and notifyAll to wake them.
     */
    private Object pauseLock = new Object(); // lock for pause

    private AtomicBoolean paused;

    private AtomicBoolean canceled;

    AtomicBoolean released;

    protected ItemChangedListener itemChangedListener;

    private Handler internalHandler = new ProviderHandler(this);

    private Context context;

    public PlayerDataProvider(Context paramContext) {
        Logger2.debug(TAG, "PlayerDataProvider new instance()");
        this.context = paramContext;
        this.loading = new AtomicBoolean(false);
        this.paused = new AtomicBoolean(false);
        this.canceled = new AtomicBoolean(false);
        this.released = new AtomicBoolean(false);
    }

    /**
     * Shared listener passed to every PlayItem.load call, so item failures go through
     * threadNotifyFailed and wait out a pause.
     */
    final PlayInfoListener itemCallback = new ProviderCallback(this);

    /**
     * Advances the list cursor as a side effect; returns null when there is no next item. Throws
     * if playList is null.
     */
    PlayItem getNextItem(PlayInfoListener paramPlayInfoListener) {
        PlayItem localPlayItem = null;

        if (playList.hasNext()) {
            Logger2.debug(TAG, "getNextItem() 有下一个");
            localPlayItem = playList.next();
        } else {
            Logger2.debug(TAG, "getNextItem() 没有有下一个");
        }

        return localPlayItem;
    }

    void prepareToPlay(PlayItem item) {
        Logger2.debug(PlayerDataProvider.TAG, "prepareToPlay");

        threadNotifyPlayer(DataListener.DataType.PLAY_INFO, item, 0);
    }

    private final void notifyStart(DataListener.DataType paramDataType) {
        if (dataListener != null) {
            Logger2.debug(TAG, "notify start:" + paramDataType);

            dataListener.onStartLoading(paramDataType);
        }
    }

    private final void notifyFailed(DataListener.DataType paramDataType, int paramInt, String paramString) {
        if (!released.get()) {
            PlayerManager.getInstance().available = false;

            if (dataListener != null) {
                Logger2.warn(TAG, "notifyFailed : (" + paramDataType + ")" + paramInt + "(" + paramString + ")");

                dataListener.onLoadingFailed(paramDataType, paramInt, paramString, null);
            } else
                Logger2.warn(TAG, "notifyFailed : listener == null(" + paramDataType + ")" + paramInt + "(" + paramString
                        + ")");
        }

    }

    /**
     * Called from worker threads. Blocks while paused, then posts message 999 to the handler's
     * thread. Any pending 999 is removed first so only the latest item is announced.
     */
    private final void threadNotifyPlayer(DataListener.DataType paramDataType, PlayItem paramPlayItem, int paramInt) {
        Logger2.debug(TAG, "threadNotifyPlayer:" + paramDataType + ",delayMillis:" + paramInt);

        waitIfPaused();

        removeScheduledPlayerNotify();

        Message localMessage = Message.obtain();
        localMessage.what = 999;
        localMessage.arg1 = paramInt;
        localMessage.arg2 = paramDataType.ordinal();
        localMessage.obj = paramPlayItem;

        if (internalHandler != null) {
            // A delay of zero or less posts at once.
            if (paramInt > 0)
                this.internalHandler.sendMessageDelayed(localMessage, paramInt);
            else
                this.internalHandler.sendMessage(localMessage);

        } else {
            Logger2.warn(TAG, "threadNotifyPlayer: internalHandler == null");
        }
    }

    private void notifyCallback(DataListener.DataType paramDataType, PlayItem item, PlaySource info) {
        if (info != null) {
            Logger2.error(TAG, "item.getLimitPlay()=" + item.getRetryCount());
            Logger2.error(TAG, "is type = " + (item instanceof LimitedPlayItem));
            Logger2.error(TAG, "info is null = " + (info == null));
            Logger2.error(TAG, "info is isEmpty = " + (info.hasNoSources()));
            Logger2.error(TAG, "Switch is getNoDefinitionDialog = " + PlayerConfig.getInstance().getNoDefinitionDialog());
        }
        // A LimitedPlayItem on its first retry with no sources still reports success with a null
        // or empty source when the no-definition dialog switch is on; every other item with no
        // sources fails with 4005.
        if (((item instanceof LimitedPlayItem)) && (item.getRetryCount() == 1)
                && ((info == null || info.hasNoSources())) && (PlayerConfig.getInstance().getNoDefinitionDialog())) {
            Logger2.info(TAG, "自制剧!!!");
            if (playerCallback != null) {
                if (itemChangedListener != null) {
                    SohuPlayerItemBuilder builder = item.toBuilder();

                    itemChangedListener.onPlayItemChanged(builder, getItemIndex(item));
                }
                notifySuccess(paramDataType, info);

                playerCallback.onSourceReady(info, 0);
            } else {
                Logger2.debug(TAG, "mCallback == null");
            }
        } else {
            Logger2.info(TAG, "非自制剧!!!");
            if (info == null || info.hasNoSources()) {
                Logger2.warn(TAG, "notifyCallback detail:info.isEmpty()");
                notifyFailed(paramDataType, 4005, "info empty");
            } else {
                if (playerCallback != null) {
                    if (itemChangedListener != null) {
                        SohuPlayerItemBuilder builder = item.toBuilder();

                        itemChangedListener.onPlayItemChanged(builder, getItemIndex(item));
                    }
                    notifySuccess(paramDataType, info);

                    // The second argument to onSourceReady is 1 for a DownloadPlayItem, otherwise
                    // 0.
                    int i = (item instanceof DownloadPlayItem) ? 1 : 0;

                    playerCallback.onSourceReady(info, i);
                } else {
                    Logger2.debug(TAG, "mCallback == null");
                }
            }
        }
    }

    private final void notifySuccess(DataListener.DataType paramDataType, Object paramObject) {
        if (!released.get()) {
            Logger2.warn(TAG, "notifySuccess : type = " + paramDataType);

            if (dataListener != null)
                dataListener.onLoadingComplete(paramDataType, paramObject);
            else
                Logger2.warn(TAG, "notifySuccess : listener == null");
        }

    }

    /**
     * Runs on the handler's thread. Returns false when released, canceled or the code is unknown;
     * canceled drops results of loads started before setCurrent or setList.
     */
    boolean handleInternalMessage(Message paramMessage) {
        boolean bool = true;

        Logger2.debug(TAG, "INTERNAL:what?" + paramMessage.what + ",arg1:" + paramMessage.arg1 + ",arg2:"
                + paramMessage.arg2);

        if (this.released.get()) {
            bool = false;
            Logger2.warn(TAG, "INTERNAL:released? true");
        } else if (this.canceled.get()) {
            bool = false;
            Logger2.warn(TAG, "INTERNAL:canceled? true");
        } else {
            switch (paramMessage.what) {
                case 999:
                    // A play info arriving while paused is dropped, not deferred.
                    if (this.paused.get()) {
                        Logger2.warn(TAG, "try to notify playinfo, but bPaused");
                    } else {
                        DataListener.DataType dataType = DataListener.DataType.fromOrdinal(paramMessage.arg2);
                        PlayItem item = (PlayItem) paramMessage.obj;
                        // The message carries the DataType as its ordinal in arg2, so the order of
                        // DataType constants must match fromOrdinal.
                        notifyCallback(dataType, item, item.createSource());
                    }
                    break;
                case 998:
                    // notify play ui whether can play next or previous.
                    boolean bCanPlayNext = (paramMessage.arg1 == 1);
                    boolean bCanPlayPre = (paramMessage.arg2 == 1);
                    notifyNextPreviousState(bCanPlayNext, bCanPlayPre);
                    break;
                case 995:
                    notifyFailed((DataListener.DataType) paramMessage.obj, paramMessage.arg1, "");
                    break;
                default:
                    bool = false;
            }
        }

        return bool;
    }

    /**
     * The second argument is not used here. Returns false, starting nothing, while another load is
     * still running.
     */
    private boolean getNearBy(boolean paramBoolean1, boolean paramBoolean2) {
        boolean bool = true;

        if (this.loading.get()) {
            Logger2.warn(TAG, "getNearBy is already loading state. Waiting...");

            bool = false;
        } else {
            // The check and the set are separate steps, so two threads calling at once can both
            // start a task.
            this.loading.set(true);

            Logger2.debug(TAG, paramBoolean1 ? "正在请求下一个" : "正在请求上一个");

            notifyStart(paramBoolean1 ? DataListener.DataType.NEXT : DataListener.DataType.PREVIOUS);

            TaskExecutor.getInstance().execute(new NextPreviousTask(this, paramBoolean1));
        }

        return bool;
    }

    protected boolean getVideoAt(int paramInt, boolean paramBoolean) {
        boolean bool = true;

        Logger2.debug(TAG, "getVideoAt()  starting... index = " + paramInt);

        if (this.loading.get()) {
            Logger2.warn(TAG, "getVideoAt is already loading state. Waiting...");

            bool = false;
        } else {
            this.loading.set(true);

            notifyStart(DataListener.DataType.VIDEO_AT);

            TaskExecutor.getInstance().execute(new VideoAtTask(this, paramInt));
        }
        return bool;
    }

    /**
     * Returns 0 when the item is not in the list or there is no list, so 0 is also the answer for
     * an unknown item.
     */
    private int getItemIndex(PlayItem item) {
        int iPlayIndex = 0;

        if ((playList != null) && (playList.contains(item))) {
            iPlayIndex = playList.indexOf(item);
        }

        return iPlayIndex;
    }

    PlayItem getPreviousItem(PlayInfoListener paramPlayInfoListener) {
        PlayItem localPlayItem = null;

        if (playList.hasPrevious()) {
            Logger2.debug(TAG, "getNextItem() 有上一个");
            localPlayItem = playList.previous();
        } else {
            Logger2.debug(TAG, "getNextItem() 没有有上一个");
        }

        return localPlayItem;
    }

    /**
     * Waits only once; a spurious wakeup or an interrupt returns even if still paused.
     */
    protected void waitIfPaused() {
        if (this.paused.get()) {
            synchronized (this.pauseLock) {
                try {
                    Logger2.debug(TAG, "threadGet wait lockPaused");

                    if (this.paused.get())
                        this.pauseLock.wait();

                    Logger2.debug(TAG, "threadGet wait lockResumed");
                } catch (InterruptedException localInterruptedException) {
                    Logger2.debug(TAG, "Exception:" + localInterruptedException.toString());
                }
            }
        }
    }

    /**
     * Failure codes go through the handler so the listener is called on its thread; 995 carries
     * the DataType itself in obj.
     */
    final void threadNotifyFailed(DataListener.DataType paramDataType, int paramInt, String paramString) {
        Logger2.warn(TAG, "threadNotifyFailed : (" + paramDataType + ")" + paramInt + "(" + paramString + ")");
        waitIfPaused();

        Message localMessage = Message.obtain();
        localMessage.what = 995;
        localMessage.obj = paramDataType;
        localMessage.arg1 = paramInt;

        if (this.internalHandler != null)
            this.internalHandler.sendMessage(localMessage);
    }

    private void notifyNextPreviousState(boolean canNext, boolean canPre) {
        if (dataListener != null)
            dataListener.notifyNextPreviousState(canNext, canPre);
    }

    final void threadNotifyNextPrevious(boolean paramBoolean1, boolean paramBoolean2) {
        Logger2.debug(TAG, "threadNotifyNextPrevious:" + paramBoolean1 + "," + paramBoolean2);

        waitIfPaused();

        Message localMessage = Message.obtain();
        localMessage.what = 998;
        localMessage.arg1 = (paramBoolean1 ? 1 : 0);
        localMessage.arg2 = (paramBoolean2 ? 1 : 0);

        if (this.internalHandler != null)
            this.internalHandler.sendMessage(localMessage);

    }

    private final boolean getCurrent() {
        boolean bool = true;

        if (this.loading.get()) {
            Logger2.warn(TAG, "getCurrent is already loading state. Waiting...");
            bool = false;
        } else {
            this.loading.set(true);
            notifyStart(DataListener.DataType.PLAY_INFO);

            TaskExecutor.getInstance().execute(new GetCurrentTask(this), TAG + " getCurrent");
        }
        return bool;
    }

    private final void removeScheduledPlayerNotify() {
        Logger2.debug(TAG, "removeScheduledPlayerNotify");

        if (this.internalHandler != null)
            this.internalHandler.removeMessages(999);
    }

    /**
     * Falls back to the list's current item and caches it; throws if both currentItem and playList
     * are null.
     */
    public final PlayItem getCurrentItem() {
        if (this.currentItem == null){
            this.currentItem = this.playList.current();
        }
        return this.currentItem;
    }

    final boolean hasPrevious() {
        if (null != playList) {
            return playList.hasPrevious();
        } else {
            return false;
        }
    }

    private final boolean isReleased() {
        return (this.released != null) && (this.released.get());
    }

    /**
     * Type 0 loads the current item, 1 the next, 2 the previous, 3 the item at bundle "index". A
     * missing index (-1) or a null bundle for type 3 does nothing. Each request clears canceled
     * and resumes a pause.
     */
    public final void request(int paramInt, Bundle paramBundle) {
        if (isReleased()) {
            Logger2.warn(TAG, "request after bReleased. Type:" + paramInt);
            return;
        }

        Logger2.warn(TAG, "request Type:" + paramInt);

        this.canceled.set(false);

        if (this.paused.get()) {
            synchronized (this.pauseLock) {
                this.paused.set(false);
                this.pauseLock.notifyAll();
                Logger2.debug(TAG, "bPaused resume by type:" + paramInt);
            }
        }
        boolean bool = true;
        if (paramBundle != null)
            bool = paramBundle.getBoolean("is_auto", true);

        if (paramBundle != null)
            bool = paramBundle.getBoolean("is_auto", true);

        switch (paramInt) {
            case 0:
                getCurrent();
                break;
            case 1:
                getNearBy(true, bool);
                break;
            case 2:
                getNearBy(false, bool);
                break;
            case 3:
                if (paramBundle != null) {
                    int i = paramBundle.getInt("index", -1);
                    if (i == -1) {
                        Logger2.warn(TAG, "REQUEST_TYPE_INDEX with an invalid ID");
                        return;
                    }
                    getVideoAt(i, bool);
                }
                break;
        }
    }

    /**
     * Replaces the list with the single item. Sets canceled so that results of any load already in
     * flight are dropped until the next request.
     */
    public void setCurrent(SohuPlayerItemBuilder item) {
        this.canceled.set(true);

        if (this.paused.get()) {
            synchronized (this.pauseLock) {
                this.paused.set(false);
                this.pauseLock.notifyAll();
                Logger2.debug(TAG, "bPaused resume in setCurrent");
            }
        }

        PlayItem currentPlayItem = PlayItemConverter.fromBuilder(item);

        if (null == this.playList) {
            this.playList = new PlayList<PlayItem>();
        } else {
            playList.clear();
        }

        this.playList.add(currentPlayItem);

        this.currentItem = null;
    }

    public void setItemChangedListener(ItemChangedListener listener) {
        this.itemChangedListener = listener;
    }

    public final void setPlayerCallback(PlayerCallback callback) {
        this.playerCallback = callback;
    }


    /**
     * Maps IOException to 4006, UnsupportedOperationException to 4007 and everything else to 4008.
     */
    protected void notifyException(DataListener.DataType paramDataType, Exception e) {
        Logger2.error(TAG, "type:[" + paramDataType + "]" + e.toString());
        if ((e instanceof IOException)) {
            Logger2.error(TAG, e.toString());
            threadNotifyFailed(paramDataType, 4006, e.getMessage());
        } else if ((e instanceof UnsupportedOperationException)) {
            Logger2.error(TAG, e.toString());
            threadNotifyFailed(paramDataType, 4007, "not surport");
        } else {
            threadNotifyFailed(paramDataType, 4008, e.getMessage());
        }
    }

    public final void setDataListener(DataListener paramDataListener) {
        this.dataListener = paramDataListener;
    }

    public void appendList(ArrayList<SohuPlayerItemBuilder> videos) {
        if (null == this.playList) {
            this.playList = new PlayList<PlayItem>();
        }
        ArrayList<PlayItem> items = PlayItemConverter.fromBuilders(videos);
        this.playList.addAll(items);
    }

    /**
     * Like setCurrent but with a whole list, and the cursor starts at index.
     */
    public void setList(ArrayList<SohuPlayerItemBuilder> videos, int index) {
        this.canceled.set(true);

        if (this.paused.get()) {
            synchronized (this.pauseLock) {
                this.paused.set(false);
                this.pauseLock.notifyAll();
                Logger2.debug(TAG, "bPaused resume in setCurrent");
            }
        }

        ArrayList<PlayItem> items = PlayItemConverter.fromBuilders(videos);

        if (null == this.playList) {
            this.playList = new PlayList<PlayItem>();
        } else {
            playList.clear();
        }

        this.playList.addAll(items);
        this.playList.setIndex(index);

        this.currentItem = null;
    }

    public boolean hasNext() {
        if (null != playList) {
            return this.playList.hasNext();
        } else {
            return false;
        }
    }

    /**
     * Asks the current item, not the item at index; index is passed to supportsFormat. False when
     * there is no current item.
     */
    public boolean isIndexPlayable(int index) {
        boolean isPlayable = false;

        PlayItem playItem = getCurrentItem();

        if (null != playItem) {
            isPlayable = playItem.supportsFormat(index);
        }

        return isPlayable;
    }

    public void appendItem(SohuPlayerItemBuilder video) {
        if (null == this.playList) {
            this.playList = new PlayList<PlayItem>();
        }

        PlayItem item = PlayItemConverter.fromBuilder(video);

        this.playList.add(item);
    }

    public PlayItem getLoadedItem() {
        return currentItem;
    }

    /**
     * Takes effect the next time a worker reaches waitIfPaused; a message already queued still
     * arrives, and a 999 is then dropped.
     */
    public void pause() {
        Logger2.debug(TAG, "bPaused");
        paused.set(true);
    }

    /**
     * Runs once. Wakes paused workers so they don't block forever, drops listeners and clears
     * queued messages; later handler messages are ignored through the released flag.
     */
    public final void release() {
        if (!released.get()) {
            this.released.set(true);

            if (this.paused.get()) {
                synchronized (this.pauseLock) {
                    this.paused.set(false);
                    this.pauseLock.notifyAll();
                }
            }

            this.playerCallback = null;
            this.dataListener = null;
            this.itemChangedListener = null;
            if (internalHandler != null)
                internalHandler.removeCallbacksAndMessages(null);
            onRelease();
        }
    }

    /**
     * Empties the list; results of loads still running are dropped until the next request.
     */
    public void reset() {
        this.canceled.set(true);
        if (this.playList != null) {
            this.playList.clear();
        }
        this.currentItem = null;
    }

    protected void onRelease() {

    }

    public PlayList<PlayItem> getPlayList() {
        return playList;
    }
}
