/*
 * Plays one audio track at a time through a single MediaPlayer and passes its events on to
 * registered listeners. play resets the player, sets the track path, reports onPrepare and starts
 * asynchronous preparation. The player then calls onPrepared, which starts playback and reports
 * onStart. Buffering, completion and error callbacks reach listeners with the current track,
 * because the constructor registers this object for all of them.
 */
package com.evrovan.dictionary;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.evrovan.dictionary.bean.AudioBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AudioPlayer implements MediaPlayer.OnBufferingUpdateListener,MediaPlayer.OnCompletionListener,MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
    /**
     * Holds the last track passed to play; every listener callback reports this track.
     */
    private AudioBean track;
    private MediaPlayer player = new MediaPlayer();
    private final List<PlayerListener> listeners;

    public AudioPlayer(){
        player.setOnBufferingUpdateListener(this);
        player.setOnCompletionListener(this);
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(this);
        player.setOnErrorListener(this);
        listeners = new ArrayList<>();
    }

    /**
     * Skips a listener that is already registered, so no listener gets the same event twice.
     */
    public void addListener(PlayerListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(PlayerListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        for (PlayerListener listener : listeners) {
            listener.onBuffering(track);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Playback can start only here, after the prepareAsync call in play has finished.
        player.start();
        for (PlayerListener listener : listeners) {
            listener.onStart(track);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        for (PlayerListener listener : listeners) {
            listener.onComplete(track);
        }
    }



    public void play(AudioBean track) {
        if(track != null){
            this.track = track;
            try {
                // reset returns the player to its idle state, so a new data source can be set even
                // while an earlier track is playing or has ended.
                player.reset();
                player.setDataSource(this.track.getPath());
                for (PlayerListener listener : listeners) {
                    listener.onPrepare(this.track);
                }
                player.prepareAsync();
            } catch (IOException e) {
                // A bad path lands here: listeners get onError and preparation is never started.
                e.printStackTrace();
                for (PlayerListener listener : listeners) {
                    listener.onError(this.track);
                }
            }

        }
    }

    public void stop() {
        this.player.stop();
    }

    public void release() {
        if(player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        for (PlayerListener listener : listeners) {
            listener.onError(track);
        }
        // Returning true marks the error as handled, so the MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    public interface PlayerListener {
        void onStart(AudioBean track);

        void onError(AudioBean track);

        void onComplete(AudioBean track);

        void onBuffering(AudioBean track);

        void onPrepare(AudioBean track);
    }
}
