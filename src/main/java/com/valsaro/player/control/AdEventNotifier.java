/*
 * Translates player, advert, data-loading and item-change events into calls on the single
 * SohuPlayerMonitor that the host sets. One shared instance is reached through getInstance.
 * setMonitor must run first, because every handler returns early or does nothing while the monitor
 * is null. Integer event and error codes are mapped to monitor methods and to SohuPlayerError or
 * SohuPlayerLoadFailure values, and each handler treats unlisted codes in its own way. Two cases
 * read back through PlayerManager: a progress update fetches the duration, and item-over fetches
 * the loaded item from the data source.
 */
package com.valsaro.player.control;

import com.valsaro.api.SohuPlayerError;
import com.valsaro.api.SohuPlayerItemBuilder;
import com.valsaro.api.SohuPlayerLoadFailure;
import com.valsaro.api.SohuPlayerMonitor;
import com.valsaro.player.media.AdMediaPlayer;
import com.valsaro.player.model.PlayItem;
import com.valsaro.player.tools.Logger;

/**
 * Turns the events of the player, the advert player and the data provider into the calls of the
 * host's SohuPlayerMonitor. All of them arrive on the main thread.
 */
public class AdEventNotifier implements PlayerEvent.PlayerEventListener, ServerAdvert.ServerAdvertListener,
        DataListener, ItemChangedListener {

    private static final String TAG = "AdEventNotifier";

    /**
     * Created on the first getInstance call and kept from then on; getInstance is synchronized, so
     * two threads racing there still get one instance.
     */
    private static AdEventNotifier instance;

    /**
     * Null until setMonitor runs; events that arrive while it is null are logged at most and then
     * lost.
     */
    private SohuPlayerMonitor monitor;

    private AdEventNotifier() {
    }

    public static synchronized AdEventNotifier getInstance() {
        if (instance == null) {
            instance = new AdEventNotifier();
        }
        return instance;
    }

    public void setMonitor(SohuPlayerMonitor monitor) {
        this.monitor = monitor;
    }

    public SohuPlayerMonitor getMonitor() {
        return monitor;
    }

    /**
     * 880000 carries the adapted state (880001 preparing, 880003 playing, 880004 paused, 880005
     * stopped); 800009 prepared; 800012 position; 800014 buffered percent; 800003 complete;
     * 800004 item over, the next follows; 800010/800011 head/tail skipped; 800006 handed to the
     * outside app, 800005/800007/800015 back from it.
     */
    @Override
    public void onNotify(int event, int arg) {
        Logger.debug(TAG, "onNotify, event=" + event + ", arg=" + arg);
        if (monitor == null) {
            return;
        }
        switch (event) {
            case 880000:
                // Any other state value under 880000 reaches no monitor method.
                if (arg == 880001) {
                    monitor.onPreparing();
                } else if (arg == 880003) {
                    monitor.onPlay();
                } else if (arg == 880004) {
                    monitor.onPause();
                } else if (arg == 880005) {
                    monitor.onStop();
                }
                break;
            case 800009:
                monitor.onPrepared();
                break;
            case 800012:
                // arg is the position, and the duration is fetched from PlayerManager on every
                // update rather than cached here.
                monitor.onProgressUpdated(arg, PlayerManager.getInstance().getDuration());
                break;
            case 800014:
                monitor.onBuffering(arg);
                break;
            case 800003:
                monitor.onComplete();
                break;
            case 800004:
                // The finished item is read back from the data source; with no source or no loaded
                // item, the monitor hears nothing for this event.
                PlayerDataProvider provider = PlayerManager.getInstance().getDataSource();
                PlayItem item = provider == null ? null : provider.getLoadedItem();
                if (item != null) {
                    monitor.onPlayOver(item.toBuilder());
                }
                break;
            case 800010:
                monitor.onSkipHeader();
                break;
            case 800011:
                monitor.onSkipTail();
                break;
            case 800006:
                monitor.onAppPlayStart();
                break;
            case 800005:
            case 800007:
            case 800015:
                monitor.onAppPlayOver();
                break;
            // Unlisted events are dropped without a monitor call.
            default:
                break;
        }
    }

    /**
     * 10088 is the decoder's network error; 810004 means no player can be built on this device;
     * the other player and decoder codes are internal failures.
     */
    @Override
    public void onError(int what, int extra) {
        Logger.error(TAG, "onError, what=" + what + ", extra=" + extra);
        if (monitor == null) {
            return;
        }
        switch (what) {
            case 10088:
                monitor.onError(SohuPlayerError.NETWORK);
                break;
            case 810004:
                monitor.onError(SohuPlayerError.NOTSURPORT);
                break;
            case 810001:
            case 810002:
            case 10087:
            case 10089:
                monitor.onError(SohuPlayerError.INTERNAL);
                break;
            // Unlike onNotify, an unlisted error code still reaches the monitor, as UNKNOWN.
            default:
                monitor.onError(SohuPlayerError.UNKNOWN);
                break;
        }
    }

    /**
     * Not an override of the listeners implemented here; it only logs, so the monitor never hears
     * of size changes.
     */
    public void onVideoSizeChanged(AdMediaPlayer player, int width, int height) {
        Logger.debug(TAG, "onVideoSizeChanged, " + width + "x" + height);
    }

    @Override
    public void onStartLoading(DataType type) {
        if (monitor != null) {
            monitor.onStartLoading();
        }
    }

    @Override
    public void onLoadingComplete(DataType type, Object result) {
        // The data type and result are ignored, so every successful load is reported the same way.
        if (monitor != null) {
            monitor.onLoadSuccess();
        }
    }

    /**
     * 4010/4011: no next/previous item; 4006: the server could not be read; anything else
     * (e.g. 4005, no source for the video) is OTHER.
     */
    @Override
    public void onLoadingFailed(DataType type, int code, String message, Object extra) {
        if (monitor == null) {
            return;
        }
        SohuPlayerLoadFailure failure;
        switch (code) {
            case 4010:
                failure = SohuPlayerLoadFailure.NEXT_NOT_EXIST;
                break;
            case 4011:
                failure = SohuPlayerLoadFailure.PREVIOUS_NOT_EXIST;
                break;
            case 4006:
                failure = SohuPlayerLoadFailure.UNREACHED;
                break;
            default:
                failure = SohuPlayerLoadFailure.OTHER;
                break;
        }
        // Exactly one onLoadFail is sent per failure; message and extra are not passed on.
        monitor.onLoadFail(failure);
    }

    @Override
    public void notifyNextPreviousState(boolean canNext, boolean canPrevious) {
        if (monitor != null) {
            // The monitor takes the previous flag first, so the two arguments swap places in this
            // call.
            monitor.onPreviousNextStateChange(canPrevious, canNext);
        }
    }

    @Override
    public void onPlayItemChanged(SohuPlayerItemBuilder builder, int index) {
        if (monitor != null) {
            monitor.onPlayItemChanged(builder, index);
        }
    }
}
