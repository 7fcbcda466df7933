/*
 * Controls a dictation session's lifecycle, holds one listener for its events, and accepts
 * externally supplied audio.
 */
package com.evrovan.speech.longasr.main;

public interface IDictationProcessManager {

    void registerDictationProcessListener(IDictationProcessListener listener);

    void unRegisterDictationProcessListener(IDictationProcessListener listener);

    void start();

    void pause();

    void stop();

    void release();

    void feedExtAudio(Object audio);
}
