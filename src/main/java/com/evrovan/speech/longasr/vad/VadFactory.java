/*
 * Builds a BufferedVoiceDetector around a SpectralVad whose frame, hop and buffer sizes follow
 * from the sample rate, and supplies a timing-based end-of-segment rule.
 */
package com.evrovan.speech.longasr.vad;

import android.os.Build;
import android.text.TextUtils;

public class VadFactory {

    public static VoiceDetector create(int sampleRate, int chunkSize, long totalSamples, long noVoiceTimeoutMs,
                                       BufferedVoiceDetector.EndChecker endChecker, long maxWaitMs, int frameSize, boolean isPrerollProxy) {
        // The energy gate is in dB and is raised for one specific device model.
        double minEnergy = 50;
        if (TextUtils.equals(Build.MODEL, "Nexus 4")) {
            minEnergy = 55;
        }
        // 25 ms frames with a 10 ms hop, e.g. 400 and 160 samples at 16000 Hz.
        int vadFrameSize = sampleRate / 40;
        int vadHopSize = sampleRate / 100;
        SpectralVad spectralDetector = new SpectralVad(sampleRate, vadFrameSize, vadHopSize,
                0.8, 0.995, 0.96, 0.96, 2.2, 2.5, 3.5, 4.0, 512, 8, 20, minEnergy);
        if (maxWaitMs <= 0) {
            maxWaitMs = 30000L;
        }
        if (frameSize <= 0) {
            frameSize = 10240;
        }

        // At 16000 Hz with the default frameSize, voiceSize is 10240+400+3200 = 13840 and rawSize
        // is 20480+10240 = 30720.
        int voiceSize = frameSize + vadFrameSize + vadHopSize * 20;
        int rawSize = frameSize * 2 + Math.max(vadFrameSize, frameSize);
        VoiceDetector detector = new BufferedVoiceDetector(spectralDetector, sampleRate,
                maxWaitMs, chunkSize + voiceSize + rawSize, chunkSize, rawSize, voiceSize, noVoiceTimeoutMs, endChecker, totalSamples, isPrerollProxy);
        return detector;
    }

    public static class TimingEndChecker implements BufferedVoiceDetector.EndChecker {
        private final long startWaitSamples;
        private final long minVoiceSamples;
        private final long maxWaitSamples;

        /**
         * At 16000 Hz this gives a 2 s starting silence, a 300 ms floor and a 30 s limit.
         */
        public static TimingEndChecker createDefault() {
            return new TimingEndChecker(2000, 300, 16000, 30000);
        }

        public TimingEndChecker(long startWaitMs, long minVoiceMs, int sampleRate, long maxWaitMs) {
            startWaitSamples = startWaitMs * sampleRate / 1000;
            minVoiceSamples = minVoiceMs * sampleRate / 1000;
            maxWaitSamples = maxWaitMs * sampleRate / 1000;
        }

        /**
         * The silence needed to end a segment shrinks as voiceLen nears the limit. With the
         * defaults, it is 32000 at voiceLen 0, 16000 at 240000, 5333 at 400000 (factor 6) and 4800
         * at 470000. Once remain reaches zero, the segment always ends.
         */
        @Override
        public boolean shouldEnd(VadState vadState) {
            long remainSample = maxWaitSamples - vadState.voiceLen;
            boolean end = true;
            if (remainSample > 0) {
                long factor = maxWaitSamples / remainSample;
                long startMinLen = startWaitSamples / factor;
                startMinLen = Math.max(startMinLen, minVoiceSamples);
                if (vadState.silenceLen < startMinLen) {
                    end = false;
                }
            }
            return end;
        }
    }
}
