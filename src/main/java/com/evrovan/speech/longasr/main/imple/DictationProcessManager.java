/*
 * Runs a dictation session. Captured or externally fed audio goes to one registered listener raw
 * and as a volume level. The same audio is handed through a handler to a background PreProcess
 * thread for voice detection, Speex-encoded, and pushed into an AudioChunker whose parts go
 * through a retrying processor to an HTTP recognizer. Recognition results return through the
 * PartCallback methods and are dispatched to the listener; voice-detection and recognition errors
 * reach it as onError with pipeline names "Vad" and "Translate". A synchronized status field
 * orders the lifecycle: start creates the thread, handler and chunker before enabling capture,
 * pause and stop shut capture down, and release tears down the thread and chunker.
 */
package com.evrovan.speech.longasr.main.imple;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.evrovan.dictionary.net.ApiConfig;
import com.evrovan.speech.longasr.audio.AudioSourceControl;
import com.evrovan.speech.longasr.audio.AudioSourceListener;
import com.evrovan.speech.longasr.audio.AudioSourceManager;
import com.evrovan.speech.longasr.main.IDictationProcessListener;
import com.evrovan.speech.longasr.main.IDictationProcessManager;
import com.evrovan.speech.longasr.main.imple.http.LongAsrHttpClient;
import com.evrovan.speech.longasr.pipeline.AudioChunker;
import com.evrovan.speech.longasr.pipeline.AudioPart;
import com.evrovan.speech.longasr.pipeline.PartCallback;
import com.evrovan.speech.longasr.pipeline.PartProcessor;
import com.evrovan.speech.longasr.pipeline.PartRecognizer;
import com.evrovan.speech.longasr.pipeline.RetryingPartProcessor;
import com.evrovan.speech.longasr.speex.SpeexEncoder;
import com.evrovan.speech.longasr.util.LogUtil;
import com.evrovan.speech.longasr.vad.VadFactory;
import com.evrovan.speech.longasr.vad.VadListener;
import com.evrovan.speech.longasr.vad.VoiceDetector;

import java.util.concurrent.atomic.AtomicReference;

public class DictationProcessManager implements AudioSourceListener, PartCallback, VadListener, IDictationProcessManager {
    final String tag = "DictationProcessManager";

    // interactive
    private final AudioSourceManager audioCapture;
    /**
     * Holds at most one listener and is read afresh on every callback, so callbacks arriving after
     * unregistering see null and report nothing.
     */
    private final AtomicReference<IDictationProcessListener> listenerRef = new AtomicReference<IDictationProcessListener>(null);

    // pre process
    private final VoiceDetector vadProcessor;
    private final SpeexEncoder speexEncoder;

    // chunker
    private volatile AudioChunker chunker;

    // long asr
    private final PartProcessor requestSender;
    /**
     * The same LongAsrHttpClient instance serves both roles: requestSender wraps it for sending
     * parts, and onSuccess hands results back to it for delivery to the listener.
     */
    private final PartRecognizer resultDispatcher;

    // status
    private int status = 0;
    /**
     * Created on the first start, before this object registers as an audio listener, so onNewData
     * can use it without a null check.
     */
    private volatile Handler handler;

    /**
     * applyArea must run before VadFactory.create because it rewrites builder.timeoutMs, which
     * becomes the VAD timeout. With the default area 0 the VAD gets 60000 ms even though the
     * builder field starts at 30000.
     */
    private DictationProcessManager(Builder builder) {
        // audio
        audioCapture = new AudioSourceManager(builder.context, builder.audioType, builder.audioFileDirPath);
        // encoder
        speexEncoder = new SpeexEncoder();
        // apply
        applyArea(builder);
        // vad
        vadProcessor = VadFactory.create(16000, 320,
                0L, builder.timeoutMs,
                VadFactory.TimingEndChecker.createDefault(),
                0L, 0, true);
        // send msg
        int packetSize = packetSize(builder.sendPacketMode);
        // The packet size comes from sendPacketMode: 900 for mode 2, 1500 otherwise.
        resultDispatcher = new LongAsrHttpClient(builder.userId, builder.area, ApiConfig.getAsrBaseUrl() + "index.cgi", builder.context, packetSize, builder.serviceVersion);
        requestSender = new RetryingPartProcessor(resultDispatcher, 2);
    }

    public static Builder newBuilder(long userId, Context context, String appId) {
        return new Builder(userId, context, appId);
    }

    /**
     * Maps area to a timeout in ms: 0 gives 60000, 1 and 2 give 30000, and any other value throws
     * IllegalArgumentException. Only setArea calls it, so a bad area fails when it is set rather
     * than at build.
     */
    private static int areaToTimeout(int area) {
        int timeout;
        switch (area) {
            case 0:
                timeout= 60 * 1000;
                break;
            case 1:
            case 2:
                timeout = 30 * 1000;
                break;
            default:
                throw new IllegalArgumentException("unknown area");
        }
        return timeout;
    }

    /**
     * Any mode other than 2, including unknown ones, falls back to 1500.
     */
    private int packetSize(int sendPacketMode) {
        int packetSize = 1500;
        switch (sendPacketMode){
            case 1:
                packetSize = 1500;
                break;
            case 2:
                packetSize = 900;
                break;
        }
        return packetSize;
    }

    /**
     * Uses the same mapping as areaToTimeout but stays silent for unknown areas, leaving timeoutMs
     * as it was. For areas 0 to 2 it overwrites whatever timeout the builder held, so the timeout
     * follows the area.
     */
    private void applyArea(Builder builder) {
        switch (builder.area) {
            case 0:
                builder.timeoutMs = 60 * 1000;
                break;
            case 1:
            case 2:
                builder.timeoutMs = 30 * 1000;
                break;
        }
    }

    /**
     * Volume is 20·log10(mean absolute sample + 1), clamped to 0..100. For example, samples {100,
     * -300} give mean 200 and 20·log10(201) ≈ 46.1, all-zero samples give 0, and a mean of 32767
     * gives about 90.3.
     */
    private double computeVolume(short[] audio) {
        double volume;
        if (audio == null || audio.length == 0) {
            volume = 0;
        } else {
            int sum = 0;
            for (int ix = 0, end = audio.length; ix < end; ++ix) {
                sum += Math.abs(audio[ix]);
            }
            volume = clampVolume(20d * Math.log10((short) (sum / audio.length) + 1));
        }
        return volume;
    }

    private double clampVolume(double volume) {
        return volume < 0 ? 0 : (volume > 100 ? 100 : volume);
    }

    /**
     * Garbage collection only stops capture; the PreProcess looper and the chunker are left for
     * release.
     */
    @Override
    protected void finalize() throws Throwable {
        stop();
        super.finalize();
    }

    /**
     * Replaces any previous listener; only one receives events.
     */
    public void registerDictationProcessListener(IDictationProcessListener dictationProcessListener) {
        listenerRef.set(dictationProcessListener);
    }

    /**
     * Clears only if the given listener is the current one, so unregistering a stale listener
     * cannot remove a newer registration.
     */
    public void unRegisterDictationProcessListener(IDictationProcessListener dictationProcessListener) {
        listenerRef.compareAndSet(dictationProcessListener, null);
    }

    /**
     * Status is 0 before the first start, 1 running, 2 paused and 3 stopped. This moves 0 to 1 on
     * the first call and 2 to 1 on resume, and it is ignored while running or after stop, so a
     * stopped manager cannot be restarted. Only the check and update are locked; thread and
     * capture setup run outside the lock.
     */
    public void start() {
        LogUtil.log("DictationProcessManager#start(), mStatus:" + status);
        boolean firstStart;
        synchronized (this) {
            if (status == 1 || status == 3)
                return;
            firstStart = status == 0;
            status = 1;
        }

        LogUtil.log("DictationProcessManager # start()," + "firstStart:" + firstStart);

        // preProcessThread.start must precede getLooper, which waits for the thread's looper. The
        // handler and chunker are set before addListener so that the first audio callback finds
        // both.
        if (firstStart) {
            PreProcessThread preProcessThread = new PreProcessThread();
            preProcessThread.start();
            handler = new Handler(preProcessThread.getLooper(), preProcessThread);
            if (chunker == null) {
                chunker = new AudioChunker(requestSender, 30 * 1000L);
            }
            audioCapture.addListener(this);
            audioCapture.setRecording(true);
        } else {
            // Reached only when resuming from pause, that is, when status was 2.
            audioCapture.setRecording(false);
        }
    }

    /**
     * Only a running session can be paused. The capture stop runs outside the lock, and a repeated
     * call does nothing.
     */
    public void pause() {
        boolean changedStatus = false;
        synchronized (this) {
            if (status == 1) {
                status = 2;
                changedStatus = true;
            }
        }
        if (changedStatus) {
            audioCapture.stop();
        }
    }

    /**
     * Moves a running or paused session to 3 and releases capture once; calls before start or
     * after stop have no effect.
     */
    public void stop() {
        boolean changedStatus = false;
        synchronized (this) {
            if (status == 1 || status == 2) {
                status = 3;
                changedStatus = true;
            }
        }
        if (changedStatus) {
            audioCapture.release();
        }
    }

    /**
     * Drops queued audio messages before quitting the looper so no queued audio is handled after
     * release; safe to call without start, as both the handler and chunker are null-checked.
     */
    public void release() {
        // stop runs first, so capture is released before the listener is detached and the thread
        // quits.
        stop();
        if (audioCapture != null)
            audioCapture.removeListener(this);
        if (handler != null) {
            handler.removeMessages(1);
            handler.getLooper().quit();
        }
        if (chunker != null) {
            chunker.stop();
        }
    }

    /**
     * Accepts only byte[] or short[]; null throws NullPointerException and any other type throws
     * IllegalArgumentException.
     */
    public void feedExtAudio(Object data) {
        if (data == null) {
            throw new NullPointerException("null data");
        }
        if (data instanceof byte[]) {
            if (audioCapture != null)
                audioCapture.feedExternalAudio((byte[]) data);
        } else if (data instanceof short[]) {
            if (audioCapture != null)
                audioCapture.feedExternalAudio((short[]) data);
        } else {
            throw new IllegalArgumentException("unknown data type");
        }
    }


    /*******************************************************************************************************************
     * audio source
     ******************************************************************************************************************/

    @Override
    public void onBegin(AudioSourceControl audioCapture) {
        IDictationProcessListener dictationProcessListener = listenerRef.get();
        if (dictationProcessListener != null) {
            dictationProcessListener.onBegin();
        }
    }

    /**
     * The samples are queued as message 1, with the source flag in arg1, for voice detection on
     * the PreProcess thread. The same array also goes to the listener raw and as a volume, and the
     * source's byte count is passed as onRawAudio's start argument.
     */
    @Override
    public void onNewData(AudioSourceControl audioCapture, Object data, long chunkCount, long bytes, int flag) {
        short[] audioData = (short[]) data;
        Message msg = handler.obtainMessage(1);
        msg.obj = audioData;
        msg.arg1 = flag;
        handler.sendMessage(msg);

        IDictationProcessListener listener = listenerRef.get();
        if (listener != null) {
            listener.onRawAudio(audioData, bytes);
            listener.onVolume(computeVolume(audioData));
        }
    }

    @Override
    public void onEnd(AudioSourceControl audioCapture, int code, Exception exception, long recordedBytes) {
        IDictationProcessListener listener = listenerRef.get();
        if (listener != null) {
            listener.onEnd(code, exception, recordedBytes);
        }
    }


    /*******************************************************************************************************************
     * pre process
     ******************************************************************************************************************/

    private class PreProcessThread extends HandlerThread implements Handler.Callback {

        public PreProcessThread() {
            super("PreProcess");
        }

        /**
         * Messages other than 1 are still reported as handled and dropped. The VAD gets this
         * manager as its listener, so its results come back through onNewVoiceData, onNoVoiceFound
         * and onError.
         */
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == 1) {
                int audioFlag = message.arg1;
                short[] audioData = (short[]) message.obj;
                // bit 1 of the flag marks the first chunk
                int isFirst = (audioFlag & 1) != 0 ? 1 : 0;
                vadProcessor.process(audioData, isFirst, DictationProcessManager.this, null);
            }
            return true;
        }
    }

    /**
     * Bits 1, 2 and 4 of begin mark the first, last and no-voice segments; e.g. begin 3 is a
     * segment that is both first and last. A null Speex result is pushed with length 0. The
     * chunker is set in start before capture begins.
     */
    @Override
    public void onNewVoiceData(short[] audio, int begin, long start, long end, Object attachment) {
        boolean first = (begin & 1) != 0;
        boolean last = (begin & 2) != 0;
        boolean noVoice = (begin & 4) != 0;
        byte[] speexAudio = speexEncoder.encodeToBytes(audio);
        chunker.pushAudio(DictationProcessManager.this, start, end, speexAudio, speexAudio == null ? 0 : speexAudio.length, first, last, noVoice);
    }

    /**
     * timeout is forwarded as onSilent's isSilent value.
     */
    @Override
    public void onNoVoiceFound(boolean timeout, Object attachment) {
        IDictationProcessListener listener = listenerRef.get();
        if (listener != null) {
            listener.onSilent(timeout);
        }
    }

    /**
     * VAD errors are reported under pipeline "Vad" with category -30000 and never as
     * sentence-final.
     */
    @Override
    public void onError(int code, Exception e, Object attachment) {
        IDictationProcessListener listener = listenerRef.get();
        if (listener != null) {
            listener.onError("Vad", -30000, code, e, false);
        }
    }


    /*******************************************************************************************************************
     * long asr
     ******************************************************************************************************************/
    @Override
    public boolean onSuccess(AudioPart audioPart, int errorCode, String text) {
        // The listener may be null here; it is passed unchanged to the recognizer's submit, and
        // every success reports true.
        IDictationProcessListener listener = listenerRef.get();
        resultDispatcher.submit(audioPart, errorCode, text, listener);
        return true;
    }

    /**
     * Recognition failures reach the listener under "Translate" with category -40000, using the
     * sub code rather than errorCode as the code, with sentence-final taken from the part.
     */
    @Override
    public void onFailure(AudioPart audioPart, int errorCode, int errorSubCode, Exception exception) {
        IDictationProcessListener listener = listenerRef.get();
        if (listener != null) {
            listener.onError("Translate", -40000, errorSubCode, exception, audioPart.isSentenceFinal());
        }
    }

    @Override
    public boolean onReportError(AudioPart audioPart, int retriedCount, int errorCode, int errorSubCode, Exception exception) {
        return false;
    }


    /**
     * Defaults are area 0, timeoutMs 30000 (replaced from the area during build), audio type 0
     * with an empty directory path, packet mode 1 and service version 6040.
     */
    public static class Builder {
        final long userId;
        final Context context;
        final String appId;

        int timeoutMs = 30 * 1000;
        int area = 0;
        int audioType = 0;
        String audioFileDirPath = "";
        int sendPacketMode = 1;
        private int serviceVersion = 6040;

        /**
         * Both a null context and an empty appId throw NullPointerException.
         */
        private Builder(long userId, Context context, String appId) {
            if (context == null) {
                throw new NullPointerException("empty context");
            }
            if (TextUtils.isEmpty(appId)) {
                throw new NullPointerException("empty appid");
            }
            this.userId = userId;
            this.context = context;
            this.appId = appId;
        }

        /**
         * Sets the area and derives timeoutMs at once, throwing for areas other than 0, 1 and 2.
         */
        public Builder setArea(int area) {
            this.area = area;
            timeoutMs = areaToTimeout(this.area);
            return this;
        }

        public Builder setAudioSource(int audioType, String audioFileDirPath) {
            this.audioType = audioType;
            this.audioFileDirPath = audioFileDirPath;
            return this;
        }

        public Builder setSendPacketMode(int sendPacketMode) {
            this.sendPacketMode = sendPacketMode;
            return this;
        }

        public Builder setApiVersion(int apiVersion) {
            this.serviceVersion = apiVersion;
            return this;
        }


        public DictationProcessManager build() {
            return new DictationProcessManager(this);
        }
    }
}
