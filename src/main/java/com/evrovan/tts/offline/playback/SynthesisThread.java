/*
 * Runs a looper thread that turns the player's input texts into PCM and pushes each chunk onto the
 * wave queue when playback is on. It reports segments, totals and errors to the callback handler
 * as numbered messages. run registers a SynthesisHandler with the player and queues message 1 on
 * it before looping. synthesizeTexts handles up to two texts per call and keeps its place in
 * textIndex across calls. Once every text is consumed, it posts stop (message 2) to its own
 * handler and sends the summed duration.
 */
package com.evrovan.tts.offline.playback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.evrovan.tts.offline.SynthesizerData;
import com.evrovan.tts.offline.SynthesizerJNI;
import com.evrovan.tts.offline.TTSPlayer;

import java.util.List;

/*
 *  Synthesizes the player's input texts on its own looper thread and
 *  hands the resulting PCM data to the player's wave queue.
*/
public class SynthesisThread extends Thread 
{
	Handler syncHandler;

	private List<String> inputTexts = null;

	private boolean stopped = false;
	/**
	 * Number of texts finished per synthesizeTexts call before it returns.
	 */
	private int maxSegments = 2;
	private TTSPlayer player = null;
	private SynthesizerJNI synthesizer = null;
	private Handler callbackHandler = null;
	private int textIndex = 0;

	/**
	 * Seconds of audio produced across all calls.
	 */
	Float totalDuration = 0f;
	public SynthesisThread(TTSPlayer player, Handler callbackHandler, SynthesizerJNI synthesizer) {
		this.player = player;
		this.synthesizer = synthesizer;
		this.callbackHandler = callbackHandler;
		this.inputTexts = player.getInputTexts();
	}
	
	/**
	 * Posts stop to its own handler, then reports the code as arg1 of message 0.
	 */
	private void sendError(int errCode)
    {
		postStopMessage();
		if ((callbackHandler != null ) && (player != null)) {
			Message msg = callbackHandler.obtainMessage(0);
			msg.arg1 = errCode;
			msg.sendToTarget();
		}
    }

	private void sendSpeakProgress(Float ret){
		if ((callbackHandler != null) && (player != null)) {
			Message msg = callbackHandler.obtainMessage(17,ret);
			msg.sendToTarget();
		}
	}

	private void sendSegment(Object ret){
		if ((callbackHandler != null) && (player != null)) {
			Message msg = callbackHandler.obtainMessage(18,ret);
			msg.sendToTarget();
		}
	}
    final void synthesizeTexts()
    {
    	String text = "";

    	int segments=0;
    	try {
			Log.d("ttssyn","sync data now" + inputTexts.size());
    		while( (textIndex<inputTexts.size())  &&
    					(segments<maxSegments ) )
    		{
				text = inputTexts.get(textIndex);
				// The first call passes the text and later calls pass an empty string, fetching
				// further chunks of the same text until one comes back empty.
				while (true) {
					player.WavQueue.size();
					Log.d("ttssyn","text+" + text);
					player.writeLog("enter synchronized mSynthesizerJNI");
					if(synthesizer == null)
					{
						player.writeLog("mSynthesizerJNI error");
						return;
					}
					player.writeLog("begin syn");
					SynthesizerData synData = synthesizer.synthesize(text);
					player.writeLog("finish syn");
					if(synData.wavData != null && synData.wavData.length  <= 0)
					{
						// nothing more was synthesized for this text
						textIndex++;
						segments++;
						break;
					}
					// Samples are two bytes at 16000 Hz, so 32000 bytes add 1.0 s.
					totalDuration += synData.wavData.length / 2f / 16000f;
					if(player.getIfPlay()) {
						player.WavQueue.offer(synData.wavData);
					}
					Log.d("ttssyn", "syncsize " + synData.wavData.length );
					synData.sylLenf = new float[synData.sylLen.length];
					for (int i = 0; i < synData.sylLen.length; i++) {
						// Syllable lengths in samples become seconds; for example, 4000 becomes
						// 0.25.
						synData.sylLenf[i] = synData.sylLen[i] / 16000f;
					}
					text = "";
					sendSegment(synData);
				}
		    }
    	} catch (Exception e) {
			player.writeLog("synthesize" + e.toString());
			sendError(4);
			return;
	    }
		Log.d("ttssyn","current + "+ textIndex);
		// Partial progress (texts remaining) sends nothing here, leaving the next call to
		// continue.
		if(textIndex == inputTexts.size())
		{
			Log.d("ttssyn", "current text+ " + inputTexts.size());
			postStopMessage();
			sendSpeakProgress(totalDuration);
		}
    }

	private void sendSynStart(){
		if ((callbackHandler != null) && (player != null)) {
			Message msg = callbackHandler.obtainMessage(16);
			msg.sendToTarget();
		}
	}

	public void postStopMessage()
	{
		if(syncHandler != null){
			syncHandler.obtainMessage(2).sendToTarget();

		}
	}
    
    /**
     * Any exception while releasing is reported as error 5, after posting stop.
     */
    public void releaseSynthesizer()
    {
    	
		try {
					player.writeLog("begin release");
					synchronized(synthesizer) {
						if(synthesizer != null)
						{
							synthesizer.release();
							synthesizer = null;
						}
					}
		} catch (Exception e) {
			sendError(5);
		}
    }
    
	@Override
	public void run() 
	{
		Log.d("ttssyn","sync start" + Thread.currentThread().getName());
		sendSynStart();

		// The handler is bound to this thread's looper, and message 1 waits in its queue until
		// loop starts.
		Looper.prepare();
		syncHandler = new SynthesisHandler(this, Looper.myLooper());

		player.setSyncHandler(syncHandler);
		syncHandler.obtainMessage(1).sendToTarget();

		Looper.loop();
    }

}
