/*
 * Feeds synthetic 16 kHz PCM to SpectralVad, reusing one VadResult across calls. One second of low
 * Gaussian noise must give silence frames and no voice frames. Half a second of a harmonic voiced
 * signal must then give more voice frames than silence frames. An empty buffer must consume
 * nothing and leave the result untouched.
 */
package com.evrovan.speech.longasr.vad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.Test;

/** The frame classifier that dictation rests on, with VadFactory's settings for 16 kHz. */
public class SpectralVadTest {
    private static final int RATE = 16000;

    private static SpectralVad newVad() {
        // RATE / 100 is 160 samples, which is 10 ms at 16 kHz; it comes back as the result's
        // frameSamples.
        return new SpectralVad(RATE, RATE / 40, RATE / 100,
                0.8, 0.995, 0.96, 0.96, 2.2, 2.5, 3.5, 4.0, 512, 8, 20, 50);
    }

    private static short[] noise(int samples, int amplitude, Random random) {
        short[] pcm = new short[samples];
        for (int i = 0; i < samples; i++) {
            // Noise amplitude 30 gives a standard deviation of 30 sample units.
            pcm[i] = (short) (random.nextGaussian() * amplitude);
        }
        return pcm;
    }

    private static short[] voiced(int samples, Random random) {
        short[] pcm = new short[samples];
        for (int i = 0; i < samples; i++) {
            double t = (double) i / RATE;
            double v = 0;
            for (int h = 1; h <= 12; h++) {
                // A 180 Hz fundamental plus harmonics up to 12 × 180 = 2160 Hz, each harmonic
                // weighted 1/h.
                v += Math.sin(2 * Math.PI * 180 * h * t) / h;
            }
            // The 1/h sum is at most about 3.10 and times 6000 is about 18600, so with the small
            // noise added it stays inside the short range.
            pcm[i] = (short) (v * 6000 + random.nextGaussian() * 30);
        }
        return pcm;
    }

    @Test
    public void quietNoiseIsSilenceAndAVoicedBurstIsVoice() {
        Random random = new Random(7);
        SpectralVad vad = newVad();
        SpectralVad.VadResult result = new SpectralVad.VadResult();

        short[] quiet = noise(RATE, 30, random);
        // The flag is true on the first call and false on the later one.
        int used = vad.process(true, quiet, quiet.length, result);
        // process may consume fewer samples than it is given, but at least one.
        assertTrue(used > 0 && used <= quiet.length);
        assertEquals(0, result.voiceCount);
        assertTrue(result.silenceCount > 0);
        assertEquals(RATE / 100, result.frameSamples);

        short[] speech = voiced(RATE / 2, random);
        vad.process(false, speech, speech.length, result);
        assertTrue("voice frames: " + result.voiceCount, result.voiceCount > result.silenceCount);
    }

    @Test
    public void emptyInputLeavesTheResultAlone() {
        SpectralVad.VadResult result = new SpectralVad.VadResult();
        result.voiceCount = 3;
        // No samples given means 0 used.
        assertEquals(0, newVad().process(true, new short[0], 0, result));
        assertEquals(3, result.voiceCount);
    }
}
