/*
 * Receives detector output: errors, voiced PCM with flag bits and sample range, or no-voice.
 */
package com.evrovan.speech.longasr.vad;

public interface VadListener {
    void onError(int errorNo, Exception e, Object data);
    void onNewVoiceData(short[] pcm, int flag, long voiceBegin, long voiceEnd, Object data);
    void onNoVoiceFound(boolean isFinal, Object data);
}
