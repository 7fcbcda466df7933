/*
 * Callbacks for one dictation session: session begin and end, partial and final recognized text
 * with time bounds, errors tagged by pipeline and category, volume, silence and raw audio.
 */
package com.evrovan.speech.longasr.main;

public interface IDictationProcessListener {
    void onBegin();

    void onResult(String text, long start, long end, boolean isFinal);

    void onPartialResult(String text, long start, int seq);

    void onEnd(int code, Exception e, long audioLength);

    void onEndWithoutResult();

    void onError(String pipelineName, int category, int code, Exception e, boolean sentenceFinal);

    void onVolume(double value);

    void onSilent(boolean isSilent);

    void onRawAudio(short[] audio, long start);
}
