/*
 * Recognizes one AudioPart and sets the chunk size AudioChunker cuts.
 */
package com.evrovan.speech.longasr.pipeline;

public interface PartProcessor {
    void process(AudioPart part, PartCallback callback);
    int getPartSize();
    int getMaxPartCount(long sentenceLength);
}
