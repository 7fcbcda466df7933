/*
 * Runs one speech-dictation session through an IDictationProcessManager and relays its events to a
 * DictationCallback on the UI thread. start builds and starts the manager. ProcessListener
 * receives its callbacks and forwards each one by posting to the View given to setView. Finished
 * segments gather in resultBuilder, joined by ", ", and partial text is shown after them. The
 * session is released on an error, on an end without result, or on a final result or throttled
 * silence flagged areYouOk. Callers must also call release themselves. While no view is held,
 * nothing reaches the callback.
 */
package com.evrovan.dictionary;

import android.text.TextUtils;
import android.view.View;

import com.evrovan.speech.longasr.main.IDictationProcessListener;
import com.evrovan.speech.longasr.main.IDictationProcessManager;
import com.evrovan.speech.longasr.main.imple.DictationProcessManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;

public class DictationManager {

    /**
     * A single listener instance, so release unregisters exactly what start registered.
     */
    private final IDictationProcessListener listener = new ProcessListener();

    private IDictationProcessManager processManager;
    /**
     * Held weakly so this manager does not keep the view alive. getView returns null once the view
     * is collected.
     */
    private WeakReference<View> viewRef;

    /**
     * Throttles silence notices to one per 5000 ms. It starts at 0, so the first silence always
     * passes.
     */
    private long lastSilenceTime;
    private DictationCallback callback;
    /**
     * Replaced with a fresh builder by resetResult and by onBegin at the start of each session.
     */
    private StringBuilder resultBuilder;

    public void setView(View view) {
        viewRef = new WeakReference<>(view);
    }

    private View getView() {
        return viewRef == null ? null : viewRef.get();
    }

    public void resetResult() {
        resultBuilder = new StringBuilder();
    }

    public void setCallback(DictationCallback callback) {
        this.callback = callback;
    }

    /**
     * 开始听写
     */
    public void start(@AREA int area) {
        processManager = DictationProcessManager.newBuilder(System.currentTimeMillis(),
                MainApplication.getInstance(), "456")
                .setArea(area)
                .setSendPacketMode(1)
                .setApiVersion(6060)
                .build();
        processManager.registerDictationProcessListener(listener);
        processManager.start();
    }

    /**
     * 停止录音
     */
    public void stopSafely() {
        // Exceptions from stop are swallowed so release can go on to release the manager.
        try {
            if (processManager != null) {
                processManager.stop();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 必须调用，否则引用一直未释放
     */
    public void release() {
        // The listener is detached before stop and release. Setting processManager to null makes
        // any later call do nothing.
        if (processManager != null) {
            processManager.unRegisterDictationProcessListener(listener);
            stopSafely();
            processManager.release();
            processManager = null;
        }
    }

    /**
     * Source-only marker for the area int given to start; it lists no values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AREA {
    }

    public interface DictationCallback {
        void onStart();

        void onPartialResult(String result);

        void onVolumeChanged(double volume);

        void onSilence();

        void onError();
    }

    private class ProcessListener implements IDictationProcessListener {
        @Override
        public void onRawAudio(short[] buffer, long timestamp) {
        }

        @Override
        public void onResult(final String text, long start, long end, final boolean areYouOk) {
            View view = getView();
            if (view != null) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        // Empty final text is ignored, including for areYouOk. Example: segments
                        // "hello" then "world" give "hello, world".
                        if (!TextUtils.isEmpty(text)) {
                            if (resultBuilder.length() > 0) {
                                resultBuilder.append(", ");
                            }
                            resultBuilder.append(text);
                            if (areYouOk) {
                                release();
                            }
                        }
                    }
                });
            }
        }

        @Override
        public void onPartialResult(final String text, long start, int len) {
            // 可边说边出的临时识别结果，可用于界面刷新
            View view = getView();
            if (!TextUtils.isEmpty(text) && view != null) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            // Partial text is shown after the finished segments. This is posted
                            // to the view, like the final results.
                            callback.onPartialResult(resultBuilder + text);
                        }
                    }
                });
            }
        }

        @Override
        public void onBegin() {
            // Reset on the recognizer's thread, not posted, so it is empty before any posted
            // result runs.
            resultBuilder = new StringBuilder();
            View view = getView();
            if (view != null && callback != null) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onStart();
                    }
                });
            }
        }

        @Override
        public void onSilent(final boolean areYouOk) {
            // Example: silences at 6000, 9000 and 12000 ms. The first passes (lastSilenceTime is
            // 0), 9000 is dropped (3000 ms apart), and 12000 passes.
            if (System.currentTimeMillis() - lastSilenceTime > 5000) {
                lastSilenceTime = System.currentTimeMillis();
                View view = getView();
                if (view != null && callback != null) {
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSilence();
                            // Release here only happens when a view and callback exist, because
                            // otherwise nothing is posted.
                            if (areYouOk && processManager != null) {
                                release();
                            }
                        }
                    });
                }
            }
        }

        @Override
        public void onEndWithoutResult() {
            View view = getView();
            if (view != null) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        // No callback is told about an end without result; the session is just
                        // released.
                        release();
                    }
                });
            }
        }

        @Override
        public void onEnd(int eid, Exception e, long tid) {
        }

        @Override
        public void onError(String text, int eid, int hint, Exception e, boolean areYouOk) {
            View view = getView();
            if (view != null) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        // The callback hears of the error before the session is released.
                        if (callback != null) {
                            callback.onError();
                        }
                        release();
                    }
                });
            }
        }

        @Override
        public void onVolume(final double d) {
            View view = getView();
            if (view != null) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onVolumeChanged(d);
                        }
                    }
                });
            }
        }
    }
}
