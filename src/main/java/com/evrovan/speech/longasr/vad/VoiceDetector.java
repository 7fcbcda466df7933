/*
 * Takes one PCM chunk with flag bits and reports results through the listener.
 */
package com.evrovan.speech.longasr.vad;

public interface VoiceDetector {
    void process(short[] pcm, int flag, VadListener listener, Object data);
}
