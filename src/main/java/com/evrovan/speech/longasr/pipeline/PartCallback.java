/*
 * Receives each AudioPart's outcome; the boolean results tell RetryingPartProcessor whether to try
 * the part again.
 */
package com.evrovan.speech.longasr.pipeline;

public interface PartCallback {
    boolean onSuccess(AudioPart part, int errorCode, String text);
    boolean onReportError(AudioPart part, int retriedCount, int errCode, int errSubCode, Exception exp);
    void onFailure(AudioPart part, int errCode, int errSubCode, Exception exp);
}
