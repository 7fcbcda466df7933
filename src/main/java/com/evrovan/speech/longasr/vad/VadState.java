package com.evrovan.speech.longasr.vad;

/**
 * Per-segment detection state; feedCount here counts feed calls, used only to detect the first
 * one.
 */
public class VadState {
    public long feedCount;
    public boolean foundVoice;
    public boolean started;
    public boolean voiced;
    public boolean justStarted;
    public boolean reachedWait;

    public long waitSamples;
    public long silenceLen;
    public long voiceLen;
    public long voiceStart;
    public long tailLen;

    /**
     * keepFeedCount keeps the call counter so the noise estimate is not re-initialised.
     */
    public void reset(boolean keepFeedCount) {
        if (!keepFeedCount) {
            feedCount = 0;
        }
        foundVoice = false;
        started = false;
        voiced = false;
        justStarted = false;
        reachedWait = false;

        waitSamples = 0;
        silenceLen = 0;
        voiceLen = 0;
        voiceStart = 0;
        tailLen = 0;
    }
}
