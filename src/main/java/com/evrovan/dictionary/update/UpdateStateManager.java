/*
 * Keeps one shared instance holding an update state code and a list of download listeners. Callers
 * set or read the state and call the notify methods, which forward each event to every registered
 * listener in the order they were added.
 */
package com.evrovan.dictionary.update;

import com.evrovan.dictionary.parser.FileDownloader;

import java.util.ArrayList;
import java.util.List;

public class UpdateStateManager {

    private static UpdateStateManager instance;

    /**
     * Starts at 7; the value is only stored and returned, with no check on what is set.
     */
    private int state = 7;

    private final List<FileDownloader.DownloadListener> listeners = new ArrayList<>();

    private UpdateStateManager() {
    }

    public static UpdateStateManager getInstance() {
        if (instance == null) {
            instance = new UpdateStateManager();
        }
        return instance;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public void notifyStart() {
        // Listeners must not add or remove listeners inside these callbacks, or the list's
        // iterator throws ConcurrentModificationException.
        for (FileDownloader.DownloadListener listener : listeners) {
            listener.onStart();
        }
    }

    public void notifyFinish() {
        for (FileDownloader.DownloadListener listener : listeners) {
            listener.onSuccess();
        }
    }

    public void notifyError() {
        for (FileDownloader.DownloadListener listener : listeners) {
            listener.onFailure();
        }
    }

    public void notifyProgress(long size, long total) {
        for (FileDownloader.DownloadListener listener : listeners) {
            listener.onProgress(size, total);
        }
    }

    public void addListener(FileDownloader.DownloadListener listener) {
        // Null and duplicates (by equals) are ignored, so each listener is called at most once per
        // event.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }


    public void removeListener(FileDownloader.DownloadListener listener) {
        // Removing a listener that was never added leaves the list unchanged.
        if (listener != null) {
            listeners.remove(listener);
        }
    }
}
