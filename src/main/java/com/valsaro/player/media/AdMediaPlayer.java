/*
 * Wraps one SohuMediaPlayer for a single url and keeps its own state machine over it. play creates
 * the decoder at screen size, hands a new SohuTextureView to the build callback, sets the data
 * source and starts an asynchronous prepare. Decoder callbacks then drive the state through
 * setState, which tells the state listener only on a real change. onPrepared serves both the first
 * prepare and every seek; the seeking flag set by seekTo tells them apart. Completion and errors
 * leave the state STOPPED before their callbacks run, and release returns it to IDLE.
 */
package com.valsaro.player.media;

import android.content.Context;
import android.util.DisplayMetrics;

import com.sohu.player.SohuMediaPlayer;
import com.sohu.player.SohuMediaPlayerItem;
import com.sohu.player.SohuMediaPlayerListener;
import com.valsaro.player.config.AppContext;
import com.valsaro.player.tools.Logger;
import com.valsaro.player.widget.SohuTextureView;

import java.io.IOException;

/**
 * One play of one url (the video or an advert) on the decoder SohuMediaPlayer: it builds the view
 * the decoder draws into, opens the url, starts when prepared if auto play is on, and reports
 * state, position and errors to its listeners. Decoder callbacks arrive on the main thread.
 */
public class AdMediaPlayer implements SohuMediaPlayerListener {
    private static final String TAG = "AdMediaPlayer";

    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_STOPPED = 5;
    public static final int STATE_BUFFERING = 6;

    public interface StateChangeListener {
        void onStateChanged(AdMediaPlayer player, int state);
    }

    public interface SeekListener {
        void onSeekComplete(AdMediaPlayer player);
    }

    public interface CompletionCallback {
        void onCompletion(AdMediaPlayer player);
    }

    public interface ErrorCallback {
        boolean onError(AdMediaPlayer player, int what, int extra);
    }

    public interface VideoSizeListener {
        void onVideoSizeChanged(AdMediaPlayer player, int width, int height);
    }

    public interface BuildCallback {
        void onBuild(SohuTextureView view);
    }

    /**
     * Told when the url is open and the first frame is ready.
     */
    public interface PreparedListener {
        void onPrepared(AdMediaPlayer player);
    }

    /**
     * Told the buffered percent.
     */
    public interface InfoListener {
        void onBuffered(AdMediaPlayer player, int percent);
    }

    /**
     * Told the decoder's stutter reports.
     */
    public interface ExtraListener {
        void onReportCantonInfo(String info);
    }

    /**
     * Fixed at construction, copied into each item's decodeType and returned by getPlayType.
     */
    private final int decodeType;
    /**
     * Null before play and after release; every position, duration and speed query returns 0 then.
     */
    private SohuMediaPlayer decoder;
    private int state = STATE_IDLE;
    private boolean autoPlay;
    /**
     * True from an accepted seekTo until the next onPrepared, which then takes the seek branch
     * instead of the first-prepare one.
     */
    private boolean seeking;
    private boolean resumeAfterSeek;
    /**
     * Last percent reported by onBufferingUpdate, starting at 0; read only by getBufferedPosition.
     */
    private int bufferedPercent;

    private StateChangeListener stateChangeListener;
    private SeekListener seekListener;
    private CompletionCallback completionCallback;
    private ErrorCallback errorCallback;
    private VideoSizeListener videoSizeListener;
    private BuildCallback buildCallback;
    private PreparedListener preparedListener;
    private InfoListener infoListener;
    private ExtraListener extraListener;

    /**
     * @param decodeType 0 software, 1 chosen by the decoder, 2 the system player
     */
    AdMediaPlayer(int decodeType) {
        this.decodeType = decodeType;
    }

    /**
     * Opens the url and starts at startMs (milliseconds). The view is handed to the build
     * callback before the url is opened.
     */
    public void play(String url, int startMs, int videoType, boolean autoPlay, int streamType, boolean limited,
            long vid, int site, int definition) throws IOException {
        // An empty url is rejected before any decoder exists, so nothing needs releasing after
        // this throw.
        if (url == null || url.length() == 0) {
            throw new IllegalArgumentException("no url to play");
        }
        Logger.info(TAG, "play, url=" + url + ", start=" + startMs + ", autoPlay=" + autoPlay);
        // Read later in onPrepared; setAutoPlay can still change it until the decoder is prepared.
        this.autoPlay = autoPlay;
        Context context = AppContext.getContext();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        decoder = new SohuMediaPlayer();
        decoder.setPlayListener(this);
        if (!decoder.init(metrics.widthPixels, metrics.heightPixels)) {
            throw new IOException("the decoder can't be created");
        }
        SohuTextureView view = new SohuTextureView(context);
        decoder.setTextureDisplay(view);
        // The host gets the view after setTextureDisplay but before the url is opened.
        if (buildCallback != null) {
            buildCallback.onBuild(view);
        }
        SohuMediaPlayerItem item = new SohuMediaPlayerItem();
        item.path = url;
        item.startPos = startMs;
        item.defType = videoType;
        item.decodeType = decodeType;
        // Only streamType 4 marks the item as live.
        item.isLiveMedia = streamType == 4;
        // vid and site are passed only when limited is true; otherwise both are empty strings.
        item.vid = limited ? String.valueOf(vid) : "";
        item.site = limited ? String.valueOf(site) : "";
        decoder.setDataSource(item);
        // Set before prepareAsync, so if the next call fails the state is PREPARING when the
        // IllegalStateException is thrown.
        setState(STATE_PREPARING);
        if (!decoder.prepareAsync(0)) {
            throw new IllegalStateException("the decoder can't open " + url);
        }
    }

    private void setState(int newState) {
        // A repeated state is not reported; for example, resume while PLAYING notifies nobody.
        if (state != newState) {
            state = newState;
            if (stateChangeListener != null) {
                stateChangeListener.onStateChanged(this, newState);
            }
        }
    }

    public void pause() {
        // The state moves only when the decoder accepts the call; a refused pause leaves it
        // unchanged.
        if (decoder != null && decoder.pause()) {
            setState(STATE_PAUSED);
        }
    }

    public void resume() {
        if (decoder != null && decoder.play()) {
            setState(STATE_PLAYING);
        }
    }

    public void seekTo(int msec) {
        // Seeks are accepted only from PLAYING or PAUSED; in PREPARING, PREPARED or BUFFERING they
        // are ignored.
        if (decoder != null && (isPlaying() || isPaused()) && decoder.seekTo(msec)) {
            seeking = true;
            // Must be read before the next line turns the state to BUFFERING, because after that
            // isPlaying is false.
            resumeAfterSeek = isPlaying();
            setState(STATE_BUFFERING);
        }
    }

    public void stop() {
        // Does nothing in STOPPED or IDLE, so a stop after completion or an error makes no decoder
        // call.
        if (decoder != null && !isStopped() && !isIdle()) {
            decoder.stop();
            setState(STATE_STOPPED);
        }
    }

    public void release() {
        if (decoder != null) {
            // The decoder is stopped, then released, then dropped; the state becomes IDLE even
            // when there was no decoder.
            decoder.stop();
            decoder.release();
            decoder = null;
        }
        setState(STATE_IDLE);
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public int getCurrentPosition() {
        return decoder == null ? 0 : decoder.getPlayPostion();
    }

    public int getDuration() {
        return decoder == null ? 0 : decoder.getDuration();
    }

    public int getBufferedPosition() {
        // The duration times the buffered percent, divided by 100; for example, 120000 ms at 50
        // gives 60000, and with no decoder the result is 0.
        return getDuration() * bufferedPercent / 100;
    }

    public int getCurrentSpeed() {
        return decoder == null ? 0 : decoder.GetCurrentSpeed();
    }

    public int getState() {
        return state;
    }

    public int getPlayType() {
        return decodeType;
    }

    public boolean isIdle() {
        return state == STATE_IDLE;
    }

    public boolean isPreparing() {
        return state == STATE_PREPARING;
    }

    public boolean isPrepared() {
        return state == STATE_PREPARED;
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public boolean isPaused() {
        return state == STATE_PAUSED;
    }

    public boolean isBuffering() {
        return state == STATE_BUFFERING;
    }

    public boolean isStopped() {
        return state == STATE_STOPPED;
    }

    /**
     * Definitions are switched by the player manager with a new play, never inside one.
     */
    public boolean isSwitching() {
        return false;
    }

    /**
     * The decoder is ready: at the start (then it plays at once with auto play, else waits
     * prepared) or after a seek (then it goes on as it was).
     */
    @Override
    public void onPrepared() {
        // After a seek, resume() sets PLAYING only if decoder.play succeeds; otherwise the state
        // stays BUFFERING. The seek listener runs after the state is settled.
        if (seeking) {
            seeking = false;
            if (resumeAfterSeek) {
                resume();
            } else {
                setState(STATE_PAUSED);
            }
            if (seekListener != null) {
                seekListener.onSeekComplete(this);
            }
            return;
        }
        // Runs before auto play starts, so the listener still sees the state PREPARING.
        if (preparedListener != null) {
            preparedListener.onPrepared(this);
        }
        if (autoPlay) {
            resume();
        } else {
            // Without auto play, playback waits in PREPARED until resume is called.
            setState(STATE_PREPARED);
        }
    }

    @Override
    public void onBufferingStart() {
        setState(STATE_BUFFERING);
    }

    @Override
    public void onBufferingUpdate(int percent, int speed) {
        bufferedPercent = percent;
        if (infoListener != null) {
            infoListener.onBuffered(this, percent);
        }
    }

    @Override
    public void onUpdateDuration(int duration) {
        Logger.debug(TAG, "duration=" + duration);
    }

    @Override
    public void onUpdatePlayPosition(int position) {
    }

    @Override
    public void onComplete() {
        // STOPPED is set before the callback, so the callback sees isStopped true and a stop()
        // from it does nothing.
        setState(STATE_STOPPED);
        if (completionCallback != null) {
            completionCallback.onCompletion(this);
        }
    }

    @Override
    public void onErrorReport(int model, int errorId) {
        // The decoder's model and errorId reach the callback as what and extra, after the state is
        // already STOPPED.
        setState(STATE_STOPPED);
        if (errorCallback != null) {
            errorCallback.onError(this, model, errorId);
        }
    }

    @Override
    public void onDecodeTypeChange(int reason) {
        Logger.debug(TAG, "decode type changed, " + reason);
    }

    @Override
    public void onDecoderStatusReport(int width, String str) {
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        if (videoSizeListener != null) {
            videoSizeListener.onVideoSizeChanged(this, width, height);
        }
    }

    @Override
    public void onCatonAnalysis(String catonInfo) {
        if (extraListener != null) {
            extraListener.onReportCantonInfo(catonInfo);
        }
    }

    @Override
    public void onDLNANewVideoUrl(String dlnaUrl) {
    }

    public void setOnStateChangeListener(StateChangeListener listener) {
        this.stateChangeListener = listener;
    }

    public void setOnSeekListener(SeekListener listener) {
        this.seekListener = listener;
    }

    public void setOnCompletionCallback(CompletionCallback callback) {
        this.completionCallback = callback;
    }

    public void setOnErrorCallback(ErrorCallback callback) {
        this.errorCallback = callback;
    }

    public void setOnVideoSizeListener(VideoSizeListener listener) {
        this.videoSizeListener = listener;
    }

    public void setOnBuildCallback(BuildCallback callback) {
        this.buildCallback = callback;
    }

    public void setOnPreparedListener(PreparedListener listener) {
        this.preparedListener = listener;
    }

    public void setOnInfoListener(InfoListener listener) {
        this.infoListener = listener;
    }

    public void setOnExtraListener(ExtraListener listener) {
        this.extraListener = listener;
    }
}
