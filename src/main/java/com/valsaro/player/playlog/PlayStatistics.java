/*
 * Writes each play-log step to the device log through Logger under one tag, using a lazily created
 * shared instance. The only state is the buffering flag: logBufferStart sets it, logBufferEnd and
 * logStop clear it, and isBufferLogged reports whether a buffer start is still open.
 */
package com.valsaro.player.playlog;

import com.valsaro.player.model.DefinitionInfo;
import com.valsaro.player.tools.Logger;

/**
 * The play log: each step of a play (view, load, start, pause, buffering, stop) is written to the
 * device log under the tag "PlayStatistics".
 */
public class PlayStatistics {

    private static final String TAG = "PlayStatistics";

    private static PlayStatistics instance;

    /**
     * True between logBufferStart and the next logBufferEnd or logStop, so a stop during buffering
     * closes it without a buffer-end line.
     */
    private boolean bufferLogged = false;

    private PlayStatistics() {
    }

    public static synchronized PlayStatistics getInstance() {
        if (instance == null) {
            instance = new PlayStatistics();
        }
        return instance;
    }

    public void logVV(PlayLogInfo info, int dataType) {
        // The info is written through its string form, so the log shows whatever PlayLogInfo
        // prints.
        Logger.info(TAG, "vv, " + info + ", dataType=" + dataType);
    }

    public void logLoad(PlayLogInfo info) {
        Logger.info(TAG, "load, " + info);
    }

    public void logStart(PlayLogInfo info) {
        Logger.info(TAG, "start, " + info);
    }

    public void logPause(PlayLogInfo info) {
        Logger.info(TAG, "pause, " + info);
    }

    public void logStop(PlayLogInfo info, boolean active, int endType) {
        // Cleared before logging, so the next play starts with no open buffer start.
        bufferLogged = false;
        Logger.info(TAG, "stop, " + info + ", active=" + active + ", endType=" + endType);
    }

    public void logBackground() {
        Logger.info(TAG, "background");
    }

    public void logAdStop() {
        Logger.info(TAG, "ad stop");
    }

    public void logEvent(String event, String position) {
        Logger.info(TAG, "event " + event + " at " + position);
    }

    public void logDefinition(DefinitionInfo info) {
        Logger.info(TAG, "definition " + info.getDefinition() + ", streamType " + info.getStreamType());
    }

    public boolean isBufferLogged() {
        return bufferLogged;
    }

    public void logBufferStart(boolean userVisible) {
        bufferLogged = true;
        Logger.info(TAG, "buffer start, visible=" + userVisible);
    }

    public void logBufferEnd() {
        bufferLogged = false;
        Logger.info(TAG, "buffer end");
    }
}
