/*
 * Recognizes a single AudioPart and supplies the part size and part-count limit that
 * RetryingPartProcessor passes through to AudioChunker. recognize returns a RecognitionResult
 * whose success flag decides between the callback's success and error paths.
 */
package com.evrovan.speech.longasr.pipeline;

import com.evrovan.speech.longasr.main.IDictationProcessListener;

public interface PartRecognizer {

    void submit(AudioPart part, int errorCode, String text, IDictationProcessListener processListener);

    RecognitionResult recognize(AudioPart audioPart);

    int getPartSize();

    int getMaxPartCount(long sentenceTimeout);

    /**
     * Immutable outcome of one recognize call; its codes and exception go unchanged to the
     * callback.
     */
    class RecognitionResult {
        public final boolean success;
        public final int errorCode;
        public final int errorSubCode;
        public final Exception exception;
        public final String text;

        public RecognitionResult(boolean success, int errorCode, int errorSubCode, Exception exception, String text) {
            this.success = success;
            this.errorCode = errorCode;
            this.errorSubCode = errorSubCode;
            this.exception = exception;
            this.text = text;
        }
    }
}
