/*
 * Holds the play list and loads the current, next, previous or indexed item on a background
 * executor, then delivers results on a handler thread. request starts one task at a time, guarded
 * by the loading flag. Each task loads an item and posts messages (999 play info, 998
 * next/previous state, 995 failure), which handleInternalMessage turns into DataListener,
 * PlayerCallback and ItemChangedListener calls. The paused flag blocks task threads before posting
 * until they are resumed. canceled makes queued messages be dropped after setCurrent, setList or
 * reset, and released shuts everything down for good.
 */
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
import com.valsaro.player.tools.Logger;
import com.valsaro.player.tools.TaskExecutor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class PlayerDataProvider {

    protected static final String TAG = "PlayerDataProvider";

    /**
     * Receives start, success, failure and next/previous state. It is set to null on release, and
     * each use checks for null.
     */
    private DataListener dataListener;

    /**
     * Set by getCurrent, getNearBy and getVideoAt before a task starts, and cleared by the task at
     * its end; while it is set, further loads are refused and no task is queued.
     */
    AtomicBoolean loading;

    /**
     * Receives the resolved source through onSourceReady and item changes through
     * ProviderCallback; it is null after release.
     */
    PlayerCallback playerCallback;

    /**
     * Created on first use by setCurrent, setList, appendList or appendItem; tasks read it from
     * the executor thread.
     */
    PlayList<PlayItem> playList;

    /**
     * Cache of the item being played. It stays null until getCurrentItem or a task fills it, and
     * is reset to null whenever the list is replaced or cleared.
     */
    PlayItem currentItem;

    /**
     * Monitor on which task threads wait in waitIfPaused, and which request, setCurrent, setList
     * and release notify.
     */
    private Object pauseLock = new Object(); // lock for pause

    /**
     * Set by pause. While it is set, tasks block before posting, and a 999 message that still
     * arrives is ignored.
     */
    private AtomicBoolean paused;

    /**
     * Set by setCurrent, setList and reset, and cleared by request; while it is set,
     * handleInternalMessage drops every message, so results of earlier loads are discarded.
     */
    private AtomicBoolean canceled;

    /**
     * Once set it stays set; request, the notify methods, the handler and handleInternalMessage
     * all check it.
     */
    AtomicBoolean released;

    /**
     * Given the item's builder and list index before each source delivery.
     */
    protected ItemChangedListener itemChangedListener;

    /**
     * Created with the provider, so messages are handled on the looper of the thread that
     * constructed it.
     */
    private Handler internalHandler = new ProviderHandler(this);

    private Context context;

    /**
     * All flags start false; the list stays null until one of the list setters runs.
     */
    public PlayerDataProvider(Context context) {
        Logger.debug(TAG, "PlayerDataProvider new instance()");
        this.context = context;
        this.loading = new AtomicBoolean(false);
        this.paused = new AtomicBoolean(false);
        this.canceled = new AtomicBoolean(false);
        this.released = new AtomicBoolean(false);
    }

    /**
     * Listener shared by every item load: it reports load start to playerCallback and routes
     * errors back through threadNotifyFailed.
     */
    final PlayInfoListener itemCallback = new ProviderCallback(this);

    /**
     * Advances the list's position and returns the new item, or null at the end of the list;
     * playList must be non-null.
     */
    PlayItem getNextItem(PlayInfoListener listener) {
        PlayItem item = null;

        if (playList.hasNext()) {
            Logger.debug(TAG, "getNextItem() 有下一个");
            item = playList.next();
        } else {
            Logger.debug(TAG, "getNextItem() 没有有下一个");
        }

        return item;
    }

    /**
     * Queues an immediate play-info message for the item; the handler thread then creates its
     * source and delivers it.
     */
    void prepareToPlay(PlayItem item) {
        Logger.debug(PlayerDataProvider.TAG, "prepareToPlay");

        threadNotifyPlayer(DataListener.DataType.PLAY_INFO, item, 0);
    }

    private final void notifyStart(DataListener.DataType dataType) {
        if (dataListener != null) {
            Logger.debug(TAG, "notify start:" + dataType);

            dataListener.onStartLoading(dataType);
        }
    }

    /**
     * Runs on the handler thread. It marks the player manager unavailable before telling the
     * listener, and does nothing after release.
     */
    private final void notifyFailed(DataListener.DataType dataType, int code, String message) {
        if (!released.get()) {
            PlayerManager.getInstance().available = false;

            if (dataListener != null) {
                Logger.warn(TAG, "notifyFailed : (" + dataType + ")" + code + "(" + message + ")");

                dataListener.onLoadingFailed(dataType, code, message, null);
            } else
                Logger.warn(TAG, "notifyFailed : listener == null(" + dataType + ")" + code + "(" + message
                        + ")");
        }

    }

    /**
     * Called from task threads. It waits while paused, then removes any pending 999 message so
     * only the newest item is delivered. It then posts a message with the delay in arg1, the data
     * type ordinal in arg2 and the item in obj.
     */
    private final void threadNotifyPlayer(DataListener.DataType dataType, PlayItem item, int delayMillis) {
        Logger.debug(TAG, "threadNotifyPlayer:" + dataType + ",delayMillis:" + delayMillis);

        waitIfPaused();

        removeScheduledPlayerNotify();

        Message msg = Message.obtain();
        msg.what = 999;
        msg.arg1 = delayMillis;
        msg.arg2 = dataType.ordinal();
        msg.obj = item;

        if (internalHandler != null) {
            // A positive delay schedules the message; zero or a negative value posts it at once.
            if (delayMillis > 0)
                this.internalHandler.sendMessageDelayed(msg, delayMillis);
            else
                this.internalHandler.sendMessage(msg);

        } else {
            Logger.warn(TAG, "threadNotifyPlayer: internalHandler == null");
        }
    }

    /**
     * Decides how a created source is delivered. A LimitedPlayItem with retry count 1 and no
     * sources, when the no-definition-dialog setting is on, still goes to onSourceReady with flag
     * 0, even when info is null. Any other item with null or empty info fails with code 4005.
     * Otherwise the listeners and callback receive the source, with flag 1 for a DownloadPlayItem
     * and 0 for everything else.
     */
    private void notifyCallback(DataListener.DataType dataType, PlayItem item, PlaySource info) {
        if (info != null) {
            Logger.error(TAG, "item.getLimitPlay()=" + item.getRetryCount());
            Logger.error(TAG, "is type = " + (item instanceof LimitedPlayItem));
            Logger.error(TAG, "info is null = " + (info == null));
            Logger.error(TAG, "info is isEmpty = " + (info.hasNoSources()));
            Logger.error(TAG, "Switch is getNoDefinitionDialog = " + PlayerConfig.getInstance().getNoDefinitionDialog());
        }
        if (((item instanceof LimitedPlayItem)) && (item.getRetryCount() == 1)
                && ((info == null || info.hasNoSources())) && (PlayerConfig.getInstance().getNoDefinitionDialog())) {
            Logger.info(TAG, "自制剧!!!");
            if (playerCallback != null) {
                if (itemChangedListener != null) {
                    SohuPlayerItemBuilder builder = item.toBuilder();

                    // The item-changed listener is told before the data listener and player
                    // callback; the index falls back to 0 when the item is not in the list.
                    itemChangedListener.onPlayItemChanged(builder, getItemIndex(item));
                }
                notifySuccess(dataType, info);

                playerCallback.onSourceReady(info, 0);
            } else {
                Logger.debug(TAG, "mCallback == null");
            }
        } else {
            Logger.info(TAG, "非自制剧!!!");
            if (info == null || info.hasNoSources()) {
                Logger.warn(TAG, "notifyCallback detail:info.isEmpty()");
                notifyFailed(dataType, 4005, "info empty");
            } else {
                if (playerCallback != null) {
                    if (itemChangedListener != null) {
                        SohuPlayerItemBuilder builder = item.toBuilder();

                        itemChangedListener.onPlayItemChanged(builder, getItemIndex(item));
                    }
                    notifySuccess(dataType, info);

                    int i = (item instanceof DownloadPlayItem) ? 1 : 0;

                    playerCallback.onSourceReady(info, i);
                } else {
                    Logger.debug(TAG, "mCallback == null");
                }
            }
        }
    }

    /**
     * Passes the result to onLoadingComplete unless released; a missing listener is only logged.
     */
    private final void notifySuccess(DataListener.DataType dataType, Object result) {
        if (!released.get()) {
            Logger.warn(TAG, "notifySuccess : type = " + dataType);

            if (dataListener != null)
                dataListener.onLoadingComplete(dataType, result);
            else
                Logger.warn(TAG, "notifySuccess : listener == null");
        }

    }

    /**
     * Dispatches messages on the handler thread and returns false when a message is dropped or
     * unknown. Released or canceled state drops everything, and 999 is also dropped while paused.
     */
    boolean handleInternalMessage(Message msg) {
        boolean bool = true;

        Logger.debug(TAG, "INTERNAL:what?" + msg.what + ",arg1:" + msg.arg1 + ",arg2:"
                + msg.arg2);

        if (this.released.get()) {
            bool = false;
            Logger.warn(TAG, "INTERNAL:released? true");
        } else if (this.canceled.get()) {
            bool = false;
            Logger.warn(TAG, "INTERNAL:canceled? true");
        } else {
            switch (msg.what) {
                case 999:
                    if (this.paused.get()) {
                        Logger.warn(TAG, "try to notify playinfo, but bPaused");
                    } else {
                        DataListener.DataType dataType = DataListener.DataType.fromOrdinal(msg.arg2);
                        PlayItem item = (PlayItem) msg.obj;
                        // createSource runs here on the handler thread, after the task has already
                        // called load on the item.
                        notifyCallback(dataType, item, item.createSource());
                    }
                    break;
                case 998:
                    // notify play ui whether can play next or previous.
                    boolean bCanPlayNext = (msg.arg1 == 1);
                    boolean bCanPlayPre = (msg.arg2 == 1);
                    notifyNextPreviousState(bCanPlayNext, bCanPlayPre);
                    break;
                case 995:
                    // The data type travels in obj because arg1 holds the error code; the listener
                    // receives an empty message text.
                    notifyFailed((DataListener.DataType) msg.obj, msg.arg1, "");
                    break;
                default:
                    bool = false;
            }
        }

        return bool;
    }

    /**
     * Starts a NextPreviousTask and reports NEXT or PREVIOUS as started, unless a load is already
     * running; in that case it returns false without queueing anything.
     */
    private boolean getNearBy(boolean next, boolean auto) {
        boolean bool = true;

        if (this.loading.get()) {
            Logger.warn(TAG, "getNearBy is already loading state. Waiting...");

            bool = false;
        } else {
            this.loading.set(true);

            Logger.debug(TAG, next ? "正在请求下一个" : "正在请求上一个");

            notifyStart(next ? DataListener.DataType.NEXT : DataListener.DataType.PREVIOUS);

            TaskExecutor.getInstance().execute(new NextPreviousTask(this, next));
        }

        return bool;
    }

    /**
     * Uses the same single-load guard as getNearBy, reports VIDEO_AT as started and runs a
     * VideoAtTask for the index.
     */
    protected boolean getVideoAt(int index, boolean auto) {
        boolean bool = true;

        Logger.debug(TAG, "getVideoAt()  starting... index = " + index);

        if (this.loading.get()) {
            Logger.warn(TAG, "getVideoAt is already loading state. Waiting...");

            bool = false;
        } else {
            this.loading.set(true);

            notifyStart(DataListener.DataType.VIDEO_AT);

            TaskExecutor.getInstance().execute(new VideoAtTask(this, index));
        }
        return bool;
    }

    /**
     * Returns the item's list position, or 0 when the list is null or does not contain the item.
     */
    private int getItemIndex(PlayItem item) {
        int iPlayIndex = 0;

        if ((playList != null) && (playList.contains(item))) {
            iPlayIndex = playList.indexOf(item);
        }

        return iPlayIndex;
    }

    /**
     * Mirror of getNextItem: moves the position back and returns that item, or null at the start
     * of the list.
     */
    PlayItem getPreviousItem(PlayInfoListener listener) {
        PlayItem item = null;

        if (playList.hasPrevious()) {
            Logger.debug(TAG, "getNextItem() 有上一个");
            item = playList.previous();
        } else {
            Logger.debug(TAG, "getNextItem() 没有有上一个");
        }

        return item;
    }

    /**
     * Blocks the calling task thread until resumed. paused is read again under the lock, because a
     * resume may land between the first check and taking the lock. Resumers clear the flag and
     * call notifyAll while holding the same lock. An interrupt ends the wait early and is only
     * logged.
     */
    protected void waitIfPaused() {
        if (this.paused.get()) {
            synchronized (this.pauseLock) {
                try {
                    Logger.debug(TAG, "threadGet wait lockPaused");

                    if (this.paused.get())
                        this.pauseLock.wait();

                    Logger.debug(TAG, "threadGet wait lockResumed");
                } catch (InterruptedException e) {
                    Logger.debug(TAG, "Exception:" + e.toString());
                }
            }
        }
    }

    /**
     * Posts a 995 message with the data type in obj and the code in arg1, after waiting out any
     * pause; the message string is only logged.
     */
    final void threadNotifyFailed(DataListener.DataType dataType, int code, String message) {
        Logger.warn(TAG, "threadNotifyFailed : (" + dataType + ")" + code + "(" + message + ")");
        waitIfPaused();

        Message msg = Message.obtain();
        msg.what = 995;
        msg.obj = dataType;
        msg.arg1 = code;

        if (this.internalHandler != null)
            this.internalHandler.sendMessage(msg);
    }

    private void notifyNextPreviousState(boolean canNext, boolean canPre) {
        if (dataListener != null)
            dataListener.notifyNextPreviousState(canNext, canPre);
    }

    /**
     * Encodes the flags as 1 or 0. For example, canNext true and canPre false give arg1 = 1 and
     * arg2 = 0, which handleInternalMessage decodes back into the same pair.
     */
    final void threadNotifyNextPrevious(boolean canNext, boolean canPre) {
        Logger.debug(TAG, "threadNotifyNextPrevious:" + canNext + "," + canPre);

        waitIfPaused();

        Message msg = Message.obtain();
        msg.what = 998;
        msg.arg1 = (canNext ? 1 : 0);
        msg.arg2 = (canPre ? 1 : 0);

        if (this.internalHandler != null)
            this.internalHandler.sendMessage(msg);

    }

    /**
     * Uses the same single-load guard as getNearBy and runs a GetCurrentTask under a named
     * executor task.
     */
    private final boolean getCurrent() {
        boolean bool = true;

        if (this.loading.get()) {
            Logger.warn(TAG, "getCurrent is already loading state. Waiting...");
            bool = false;
        } else {
            this.loading.set(true);
            notifyStart(DataListener.DataType.PLAY_INFO);

            TaskExecutor.getInstance().execute(new GetCurrentTask(this), TAG + " getCurrent");
        }
        return bool;
    }

    private final void removeScheduledPlayerNotify() {
        Logger.debug(TAG, "removeScheduledPlayerNotify");

        if (this.internalHandler != null)
            this.internalHandler.removeMessages(999);
    }

    /**
     * Fills the cache from the list's current position when nothing is cached; it throws if both
     * currentItem and playList are null.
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
     * Entry point for loads: type 0 loads the current item, 1 the next, 2 the previous, and 3 the
     * item at the bundle's index key. It first clears canceled so that new results are delivered,
     * and wakes tasks blocked by a pause. is_auto defaults to true. Type 3 without a bundle, or
     * with index missing (-1), does nothing, and other types are ignored. The loaders' return
     * values are discarded, so a request made while a load is running has no effect.
     */
    public final void request(int type, Bundle bundle) {
        if (isReleased()) {
            Logger.warn(TAG, "request after bReleased. Type:" + type);
            return;
        }

        Logger.warn(TAG, "request Type:" + type);

        this.canceled.set(false);

        if (this.paused.get()) {
            synchronized (this.pauseLock) {
                this.paused.set(false);
                this.pauseLock.notifyAll();
                Logger.debug(TAG, "bPaused resume by type:" + type);
            }
        }
        boolean bool = true;
        if (bundle != null)
            bool = bundle.getBoolean("is_auto", true);

        if (bundle != null)
            bool = bundle.getBoolean("is_auto", true);

        switch (type) {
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
                if (bundle != null) {
                    int i = bundle.getInt("index", -1);
                    if (i == -1) {
                        Logger.warn(TAG, "REQUEST_TYPE_INDEX with an invalid ID");
                        return;
                    }
                    getVideoAt(i, bool);
                }
                break;
        }
    }

    /**
     * Replaces the list with the single converted item. canceled is set so that messages from
     * running loads are dropped until the next request. Paused tasks are released so they do not
     * stay blocked, and currentItem is cleared so getCurrentItem reads from the new list.
     */
    public void setCurrent(SohuPlayerItemBuilder item) {
        this.canceled.set(true);

        if (this.paused.get()) {
            synchronized (this.pauseLock) {
                this.paused.set(false);
                this.pauseLock.notifyAll();
                Logger.debug(TAG, "bPaused resume in setCurrent");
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
     * Maps exceptions to failure codes: IOException gives 4006 with its message,
     * UnsupportedOperationException gives 4007, and anything else gives 4008 with its message.
     */
    protected void notifyException(DataListener.DataType dataType, Exception e) {
        Logger.error(TAG, "type:[" + dataType + "]" + e.toString());
        if ((e instanceof IOException)) {
            Logger.error(TAG, e.toString());
            threadNotifyFailed(dataType, 4006, e.getMessage());
        } else if ((e instanceof UnsupportedOperationException)) {
            Logger.error(TAG, e.toString());
            threadNotifyFailed(dataType, 4007, "not surport");
        } else {
            threadNotifyFailed(dataType, 4008, e.getMessage());
        }
    }

    public final void setDataListener(DataListener listener) {
        this.dataListener = listener;
    }

    /**
     * Adds the converted items at the end without touching canceled, the list position or
     * currentItem.
     */
    public void appendList(ArrayList<SohuPlayerItemBuilder> videos) {
        if (null == this.playList) {
            this.playList = new PlayList<PlayItem>();
        }
        ArrayList<PlayItem> items = PlayItemConverter.fromBuilders(videos);
        this.playList.addAll(items);
    }

    /**
     * Works like setCurrent but with many items, and applies the starting position through
     * setIndex after they are added.
     */
    public void setList(ArrayList<SohuPlayerItemBuilder> videos, int index) {
        this.canceled.set(true);

        if (this.paused.get()) {
            synchronized (this.pauseLock) {
                this.paused.set(false);
                this.pauseLock.notifyAll();
                Logger.debug(TAG, "bPaused resume in setCurrent");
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
     * Asks the current item, fetched from the list if none is cached, whether it supports the
     * given index; returns false when there is no current item.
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

    /**
     * Returns the cached item without the lookup that getCurrentItem does, so it can be null.
     */
    public PlayItem getLoadedItem() {
        return currentItem;
    }

    /**
     * Only sets the flag. Tasks block the next time they try to post, and request, setCurrent,
     * setList or release resume them.
     */
    public void pause() {
        Logger.debug(TAG, "bPaused");
        paused.set(true);
    }

    /**
     * Runs once. It marks the provider released, wakes paused tasks so their threads can finish,
     * and drops the listeners and callback. It then clears every pending handler message and calls
     * onRelease.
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

    /**
     * Hook for subclasses, called at the end of the first release.
     */
    protected void onRelease() {

    }

    /**
     * Returns the live list rather than a copy; it is null until a list is set.
     */
    public PlayList<PlayItem> getPlayList() {
        return playList;
    }
}
