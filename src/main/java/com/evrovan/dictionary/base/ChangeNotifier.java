/*
 * Process-wide singleton that relays a download flag to each registered ChangeListener in
 * registration order. Listeners stay strongly referenced until removeListener is called.
 */
package com.evrovan.dictionary.base;

import java.util.ArrayList;
import java.util.List;

public class ChangeNotifier {
    private static ChangeNotifier instance = null;

    private final List<ChangeListener> listeners = new ArrayList<ChangeListener>();

    private ChangeNotifier() {}

    public static ChangeNotifier getInstance() {
        if (instance == null) {
            instance = new ChangeNotifier();
        }
        return instance;
    }

    public void notifyListeners(boolean isDownload) {
        // The list is iterated directly, so adding a listener from
        // onChanged throws ConcurrentModificationException.
        for (ChangeListener l : listeners) {
            l.onChanged(isDownload);
        }
    }

    public void addListener(ChangeListener l) {
        // Null and already registered listeners are ignored, so each listener gets at most one
        // call per notification.
        if (l != null && !listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public void removeListener(ChangeListener l) {
        listeners.remove(l);
    }

    public interface ChangeListener {
        public void onChanged(boolean isDownload);
    }
}
