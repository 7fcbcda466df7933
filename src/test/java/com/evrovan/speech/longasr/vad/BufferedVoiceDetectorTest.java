package com.evrovan.speech.longasr.vad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The segmenting rules of the detector as DictationProcessManager builds it (area 2: 30 s wait),
 * fed in the microphone's 4000-sample chunks.
 */
@RunWith(RobolectricTestRunner.class)
public class BufferedVoiceDetectorTest {
    private static final int RATE = 16000;
    /**
     * A fixed seed keeps the noise, and so every frame decision, the same on each run.
     */
    private final Random random = new Random(3);
    /** One entry per callback: {flag, voiceBegin, voiceEnd} for voice, {-1 or -2} for no voice. */
    private final List<long[]> events = new ArrayList<>();
    private final VadListener listener = new VadListener() {
        @Override
        public void onError(int errorNo, Exception e, Object data) {
            throw new AssertionError(e);
        }

        @Override
        public void onNewVoiceData(short[] pcm, int flag, long voiceBegin, long voiceEnd, Object data) {
            // Voice data always comes in whole 320-sample frames, 20 ms at 16 kHz.
            assertEquals(0, pcm.length % 320);
            events.add(new long[]{flag, voiceBegin, voiceEnd});
        }

        @Override
        public void onNoVoiceFound(boolean isFinal, Object data) {
            events.add(new long[]{isFinal ? -2 : -1});
        }
    };
    /**
     * RATE and 320 give 20 ms frames; 30000 is the 30 s wait named above.
     */
    private final VoiceDetector vad = VadFactory.create(RATE, 320, 0L, 30000,
            VadFactory.TimingEndChecker.createDefault(), 0L, 0, true);

    /** Quiet noise, or a 180 Hz voice-like tone with harmonics. */
    private short[] pcm(double seconds, boolean voiced) {
        // 0.5 s gives 8000 samples, exactly two microphone chunks.
        short[] pcm = new short[(int) (seconds * RATE)];
        for (int i = 0; i < pcm.length; i++) {
            double v = 0;
            for (int h = 1; voiced && h <= 12; h++) {
                v += Math.sin(2 * Math.PI * 180 * h * i / RATE) / h;
            }
            // The harmonic sum 1 + 1/2 + … + 1/12 is about 3.1, so peaks reach about 18 600,
            // inside the short range.
            pcm[i] = (short) (v * 6000 + random.nextGaussian() * 30);
        }
        return pcm;
    }

    private List<Long> feed(double seconds, boolean voiced, boolean last) {
        events.clear();
        short[] pcm = pcm(seconds, voiced);
        // 4000-sample chunks of 0.25 s, the last possibly shorter; only the final chunk of a last
        // feed carries flag 1.
        for (int at = 0; at < pcm.length; at += 4000) {
            boolean end = last && at + 4000 >= pcm.length;
            vad.process(Arrays.copyOfRange(pcm, at, Math.min(pcm.length, at + 4000)), end ? 1 : 0, listener, null);
        }
        List<Long> flags = new ArrayList<>();
        for (long[] event : events) {
            flags.add(event[0]);
        }
        return flags;
    }

    @Test
    public void voiceStartsWithItsLeadInAndEndsAfterTwoSecondsOfSilence() {
        // Silence alone gives no callbacks until the 30 s wait runs out.
        assertEquals(Arrays.asList(), feed(1, false, false));
        List<Long> flags = feed(0.5, true, false);
        assertEquals(1L, (long) flags.get(0));
        long begin = events.get(0)[1];
        // the output starts before the onset at 1 s: the audio leading into the voice is kept
        assertTrue("begin " + begin, begin > 0 && begin < RATE);

        // 1.5 s of silence keeps the segment open, the next second closes it
        assertEquals(Arrays.asList(0L, 0L, 0L, 0L, 0L, 0L), feed(1.5, false, false));
        // The next second passes 2 s of silence, and the closing event repeats the segment's
        // begin.
        flags = feed(1, false, false);
        assertEquals(2L, (long) flags.get(flags.size() - 1));
        long[] end = events.get(events.size() - 1);
        assertEquals(begin, end[1]);
        // 1 s lead-in, 0.5 s voice and 2 s of silence make 3.5 s, 56 000 samples.
        assertTrue("end " + end[2], end[2] >= RATE * 3.5);
    }

    @Test
    public void noVoiceWithinTheWaitOrByTheLastChunk() {
        // 30.5 s of silence crosses the 30 s wait once: one non-final no-voice event.
        assertEquals(Arrays.asList(-1L), feed(30.5, false, false));
        // With no voice, the last chunk gives the final no-voice event instead.
        assertEquals(Arrays.asList(-2L), feed(0.5, false, true));

        feed(1, false, false);
        feed(0.5, true, false);
        // Expected flag 6 is the close flag 2 combined with 4 for the end of the stream.
        List<Long> flags = feed(0.5, false, true);
        // the last chunk closes the open segment and marks the end of the stream
        assertEquals(2L | 4L, (long) flags.get(flags.size() - 1));
    }
}
