/*
 * Plays PCM buffers from the player's wave queue on its own thread through a streaming AudioTrack,
 * and reports state changes to the callback handler as numbered messages. The constructor builds
 * the track. run then peeks at the head buffer, writes it in chunks, and polls it only after it is
 * fully written. When the queue is empty and synthesis has ended, run waits out the audio still
 * buffered and then stops. That remaining time is the player's total time minus the progress
 * counted by periodic position callbacks. stopPlayback and pausePlayback clear the playing flag,
 * which the write loop checks before every chunk.
 */
package com.evrovan.tts.offline.playback;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.evrovan.tts.offline.TTSPlayer;

/*
 *  Plays the synthesized PCM data queued in the player through an AudioTrack
 *  and reports the playback state to the callback handler.
 */
public class AudioPlayThread extends Thread 
{

    private final int maxWaitMs = 1000;
	
	private TTSPlayer player;
	
	private Handler callbackHandler = null;
	private AudioTrack audioTrack = null;
	/**
	 * Byte offset already written from the head queue buffer; it goes back to zero only after the
	 * whole buffer has been written.
	 */
	private int playOffset = 0;
	private int bufferSize = -1;

	private boolean playing = false;
	private int streamType = AudioManager.STREAM_MUSIC;
	private int sampleRate = 16000; 
	private int channelConfig  = AudioFormat.CHANNEL_OUT_MONO;
	private int audioFormat  = AudioFormat.ENCODING_PCM_16BIT;
	private boolean initialized = false;
	/**
	 * While true, each buffer taken in run reports start (message 1). Only stopPlayback sets it
	 * false, and after that buffers report resume (message 4).
	 */
	private boolean paused = true;
	/**
	 * Seconds played so far. It rises by 0.05 per position notification and is reset by
	 * stopPlayback.
	 */
	private float progressSeconds = 0;

	
	/**
	 * The track is built at once. On failure the thread is marked uninitialized and message 0 with
	 * arg1 3 is sent, so run only logs and returns.
	 */
	public AudioPlayThread(TTSPlayer player, Handler callbackHandler, int streamType)
	{
		this.callbackHandler = callbackHandler;
		this.player = player;
		this.streamType = streamType;
		if(!initAudioTrack())
		{
			initialized = false;
			reportError();
		}
		else
		{
			initialized = true;	
		}
	}

    /**
     * Releasing first also clears playing, so loops that test the flag end.
     */
    private void reportError()
    {
        releaseAudioTrack();

		if( (callbackHandler != null ) && (player != null) )
		{
			Message msg = callbackHandler.obtainMessage(0);
			msg.arg1 = 3;
			msg.sendToTarget();
		}
    }
	private void sendStart(){
		if ((callbackHandler != null) && (player != null)){
			Message msg = callbackHandler.obtainMessage(1);
			msg.sendToTarget();
		}
	}
	/**
	 * Called on each periodic notification. A period of 800 frames at 16000 Hz is 0.05 s, hence
	 * the fixed step. The running total goes out as message 8.
	 */
	final void updateProgress(){
		if ((callbackHandler != null) && (player != null)){
			progressSeconds += 0.05f;
			Float msg = progressSeconds;
			callbackHandler.obtainMessage(8, msg).sendToTarget();
		}
	}
	private void sendResume(){
		if ((callbackHandler != null) && (player != null)){
			Message msg = callbackHandler.obtainMessage(4);
			msg.sendToTarget();
		}
	}
	private void sendStop(){
		if ((callbackHandler != null) && (player != null)){
			Message msg = callbackHandler.obtainMessage(3);
			msg.sendToTarget();
			Log.d("ttsplay","audio stop");
		}
	}
	private void sendPause(){
		if ((callbackHandler != null) && (player != null)){
			Message msg = callbackHandler.obtainMessage(2);
			msg.sendToTarget();
		}
	}
    /**
     * Asks for the minimum buffer at the current rate and retries once at 8000 Hz if 16000 is
     * refused. A size already computed is reused on later calls.
     */
    public boolean initAudioTrack() {
    	releaseAudioTrack();
    	
    	if (bufferSize <= 0) { 
    		bufferSize = AudioTrack.getMinBufferSize(sampleRate,
    		    channelConfig, audioFormat);
    		if (bufferSize <= 0) {
    			if (sampleRate == 16000) {
   					sampleRate = 8000;
    		    	bufferSize = AudioTrack.getMinBufferSize(sampleRate,
    		        	channelConfig, audioFormat);
    		    	if (bufferSize <= 0)
    		    		return (false);
    			}
    			else
    				return (false);
    		}
    	}
    	
    	// Writes are chunked at half the minimum buffer while the track gets twice that. For
    	// example, a minimum of 1280 bytes gives 640-byte writes into a 1280-byte track.
    	bufferSize /= 2;
    	audioTrack =  new AudioTrack(streamType,
    				     16000,
    				     channelConfig,
    				     audioFormat,
    				     bufferSize * 2,
    				     AudioTrack.MODE_STREAM);
    	audioTrack.setPositionNotificationPeriod(800);
    	audioTrack.setPlaybackPositionUpdateListener(new PositionListener(this));
    	player.writeLog("audio track state" + audioTrack.getState() + ", it should be 1");
    	if (audioTrack.getState() != AudioTrack.STATE_INITIALIZED){
    		return (false);
    	}
    	return (true);
    }
    
    public void releaseAudioTrack() {
    	player.writeLog("audio release");
    	playing = false;
    	if (audioTrack != null) {
    		audioTrack.release();
    		audioTrack = null;
    	}
    }
    
	/**
	 * Pause, flush and release run under the track's own lock, which the write loop also takes, so
	 * the loop rechecks for null after locking. Stop (message 3) is sent only if a track existed,
	 * but progress is zeroed either way.
	 */
	public boolean stopPlayback() {
		player.writeLog("audio stop");
		playing = false;
    	if (audioTrack != null) {
    		player.writeLog("before synchronized mAudioTrack");
    		synchronized (audioTrack) {
    			if (audioTrack != null)
    			{
    				player.writeLog("before stop mAudioTrack");
    				audioTrack.pause();
    				audioTrack.flush();
    				audioTrack.release();
    				paused = false;
    				player.writeLog("before release mAudioTrack");
    				player.writeLog("done release mAudioTrack");
    				audioTrack = null;
    				
    				sendStop();
    				player.setreleaseSuccess(true);
    				player.writeLog("done send stop msg");
    			}
    		}
    	}
		progressSeconds = 0;
    	player.writeLog("stop audio return");
    	return (true);
    }
    
	/**
	 * Acts only while the track is playing. Clearing playing also makes the write loop in run
	 * return.
	 */
	public boolean pausePlayback()
    {
        playing = false;
        if ((audioTrack != null) && (audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING))
        {
        	audioTrack.pause();	// not stop()
        	paused=true;

			sendPause();
        }
		return (true);
    }

	@Override
	public void run() 
	{
		playing = true;
		if(!initialized)
		{
			player.writeLog("audio check" + initialized);
		}
		else
		{
			if (audioTrack != null) {
				try {
					audioTrack.play();
				}
				catch (Exception e) {}
				Log.d("ttsplay1","in thread" + playing);
				while (playing) {
					// Run finishes only when the queue is drained and synthesis has ended, and
					// this is checked again under the lock.
					if ((player.WavQueue.size() == 0) && (player.mSynthEnd)){
						player.writeLog("audio receive last data " + player.WavQueue.size() + " " + player.mSynthEnd);
						synchronized(player.mSynthEnd){
							if ((player.WavQueue.size() == 0) && (player.mSynthEnd)){
								try {
									// wait for the still buffered audio, in steps of 200 ms
									int decidedTime = (int) (5f * (player.sumTime - progressSeconds) + 0.5);
									player.writeLog("syn finished, some data is waiting for play " + (player.sumTime - progressSeconds ) + player.sumTime + progressSeconds);
									for(int i = 0; i < decidedTime && playing; i ++){
										Thread.sleep(200);
									}
									player.writeLog("play finish, thread finish");
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								stopPlayback();
								return;
							}
						}
					}
					else if (player.WavQueue.size() > 0){
						player.writeLog("audio receive data " + player.WavQueue.size());
						// Message 10 goes out whenever exactly one buffer is queued.
						if (player.WavQueue.size() == 1) {
							callbackHandler.obtainMessage(10).sendToTarget();
							Log.d("ttsplay","size 1");
						}
						if ((player.WavQueue.size() > 0)) {
							// The buffer is peeked, not polled, so it stays queued until
							// completely written.
							byte[] data = player.WavQueue.peek();
							if(paused)
							{
								sendStart();
							}
							else
							{
								sendResume();
							}

							while (playOffset < data.length) {
								player.writeLog("audio play module 1 " + playing + " " + audioTrack);
								if (!playing || audioTrack == null)
									return;

								try {
									int size = 0;
									// Chunk size is the smaller of bufferSize and what remains.
									// For example, 2000 bytes left with 640-byte chunks gives 640,
									// 640, 640, then 80.
									if ((data.length - playOffset) > bufferSize)
										size = bufferSize;
									else
										size = data.length - playOffset;
									int written;
									synchronized (audioTrack) {
										player.writeLog("audio play module 2 " + audioTrack + " " + playing + size);
										if (audioTrack == null || !playing)
											return;
										// A class-wide lock serializes the write across all
										// instances.
										synchronized (AudioTrack.class) {
											written = audioTrack.write(data, playOffset, size);
											player.writeLog("audio play module 3 run mAudioTrack.play()" + written);
										}
									}
									// Both negative codes release the track and report error 3;
									// adding them would move the offset backwards.
									if (written == AudioTrack.ERROR_INVALID_OPERATION) {
										reportError();
										return;
									}
									else if (written == AudioTrack.ERROR_BAD_VALUE) {
										reportError();
										return;
									}
									playOffset += written;
									player.writeLog("mPlayOffset " + playOffset);
								} catch (Exception e) {
									reportError();
									return;
								}
							}
							playOffset = 0;
							if (!playing) {
								return;
							}
							data = player.WavQueue.poll();
						}
						player.writeLog("out of synchronized ttsPlayer.WavQueue");
					}
				}
				return;
			}
			reportError();
		}
	}
}
