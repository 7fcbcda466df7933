/*
 * Runs a PartRecognizer on one AudioPart, repeating the attempt until the callback accepts a
 * result or the attempt limit is reached. Part size and count are passed straight through from the
 * recognizer. process blocks its thread for all attempts and returns either after onSuccess
 * returns true or after a single onFailure call.
 */
package com.evrovan.speech.longasr.pipeline;

public class RetryingPartProcessor implements PartProcessor {
    private final PartRecognizer recognizer;
    private final int maxRetries;

    public RetryingPartProcessor(PartRecognizer recognizer, int maxRetries) {
        this.recognizer = recognizer;
        this.maxRetries = maxRetries;
    }

    @Override
    public void process(AudioPart audioPart, PartCallback callback) {
        // maxRetries bounds total attempts, not extra ones: with 3, failures one and two may be
        // retried and a third goes to onFailure; with 0 or 1 the first failure is final.
        int retryCount = 0;

        while (true) {
            PartRecognizer.RecognitionResult result = recognizer.recognize(audioPart);

            // 成功处理
            if (result.success) {
                // A success the callback rejects is retried until the maxRetries limit is reached,
                // then reported as a failure.
                if (!callback.onSuccess(audioPart, result.errorCode, result.text)) {
                    // Rejected successes share this counter with errors but skip onReportError.
                    retryCount++;
                    if (retryCount < maxRetries) {
                        continue;
                    }
                    callback.onFailure(audioPart, result.errorCode, result.errorSubCode, result.exception);
                    return;
                } else {
                    return;
                }
            }

            // 失败但尚未超过最大重试次数
            retryCount++;
            if (retryCount < maxRetries) {
                // onReportError sees the number of failures so far (1, 2, ...); returning false
                // asks for another attempt, while true ends at once with onFailure.
                if (!callback.onReportError(audioPart, retryCount, result.errorCode, result.errorSubCode, result.exception)) {
                    continue;
                }
            }

            // 最终失败
            callback.onFailure(audioPart, result.errorCode, result.errorSubCode, result.exception);
            return;
        }
    }

    @Override
    public int getPartSize() {
        return recognizer.getPartSize();
    }

    @Override
    public int getMaxPartCount(long maxSentenceLengthMillis) {
        return recognizer.getMaxPartCount(maxSentenceLengthMillis);
    }
}
