/*
 * Classifies 16-bit PCM frames as voice or silence from their spectrum. processFrames slides a
 * frame window by hopSize, applies a Hamming window, runs the table-driven radix-2 fft, smooths
 * the power spectrum across bins and compares it with per-bin noise estimates. It counts the bins
 * above each band's threshold and gates each frame on a minimum energy level. The noise estimates
 * live in instance arrays and carry over between calls, so an instance follows one stream and
 * calls must come in stream order. process() wraps processFrames and fills a VadResult.
 */
package com.evrovan.speech.longasr.vad;

import java.util.Arrays;

public class SpectralVad {
    private final int sampleRate;
    private final int frameSize;
    private final int hopSize;
    private final double smoothCoef;
    private final double riseCoef;
    private final double decayCoef;
    private final double varCoef;
    private final int initFrames;
    private final double minEnergyDb;

    private final double[] window;
    private final int fftSize;
    private final int halfBins;
    private final int bin2k;
    private final int bin4k;
    private final int bin6k;
    private final double lowThresh;
    private final double midThresh;
    private final double highThresh;
    private final double topThresh;

    private final double[] real;
    private final double[] imag;
    private final double[] power;
    private final double[] smoothPower;
    private final double[] noiseFloor;
    private final double[] minTrack;
    private final double[] prevNoise;
    private final double[] ratio;
    private final double[] windowed;
    private final int log2Size;
    private final int[] bitRev;
    private final double[] sinTable;
    private final double[] cosTable;

    private final double[] smoothWin;
    private final int halfWidth;

    /**
     * Holds per-band pass counts, then the same counts as fractions of each band's bins, for the
     * current frame.
     */
    private final double[] bandEnergy = {0.0, 0.0, 0.0, 0.0};
    /**
     * Index 0 is the silent frame count and index 1 the voiced count.
     */
    private final int[] resultCounts = new int[]{0, 0};

    private final long hopSamples;

    public SpectralVad(int sampleRate, int frameSize, int hopSize,
                       double smoothCoef, double riseCoef, double decayCoef, double varCoef,
                       double lowThresh, double midThresh, double highThresh, double topThresh,
                       int fftSize, int halfWidth, int initFrames, double minEnergyDb) {
        this.sampleRate = sampleRate;
        this.frameSize = frameSize;
        this.hopSize = hopSize;
        this.hopSamples = hopSize;

        this.smoothCoef = smoothCoef;
        this.riseCoef = riseCoef;
        this.decayCoef = decayCoef;
        this.varCoef = varCoef;
        this.initFrames = initFrames;
        this.minEnergyDb = minEnergyDb;

        // Hamming window
        window = new double[this.frameSize];
        for (int i = 0; i < this.frameSize; i++) {
            // Uses the half-sample-offset form (2i+1)/N, so the window is symmetric about its
            // centre.
            window[i] = 0.54 - 0.46 * Math.cos((2 * i + 1) * 3.1415926 / this.frameSize);
        }

        this.fftSize = fftSize;
        this.halfBins = this.fftSize / 2 + 1;
        // Band edges as FFT bin indices: with fftSize 512 at 16000 Hz they are 64, 128 and 192,
        // and halfBins is 257.
        this.bin2k = this.fftSize * 2000 / this.sampleRate;
        this.bin4k = this.fftSize * 4000 / this.sampleRate;
        this.bin6k = this.fftSize * 6000 / this.sampleRate;
        this.lowThresh = lowThresh;
        this.midThresh = midThresh;
        this.highThresh = highThresh;
        this.topThresh = topThresh;

        bitRev = new int[this.fftSize];
        sinTable = new double[this.fftSize / 2];
        cosTable = new double[this.fftSize / 2];
        // Only the first frameSize entries are written, so the rest stay zero and pad the frame up
        // to fftSize; frameSize must not exceed fftSize.
        windowed = new double[this.fftSize];
        real = new double[this.fftSize];
        imag = new double[this.fftSize];
        power = new double[this.halfBins];
        smoothPower = new double[this.halfBins];
        noiseFloor = new double[this.halfBins];
        minTrack = new double[this.halfBins];
        prevNoise = new double[this.halfBins];
        ratio = new double[this.halfBins];
        // A ratio of 1 means the noise floor equals the tracked minimum.
        for (int i = 0; i < this.halfBins; i++) {
            ratio[i] = 1;
        }

        this.halfWidth = halfWidth;
        // Triangular weights peaking at 1: halfWidth 8 gives 17 weights, 1/9, 2/9 … 8/9, 1, 8/9 …
        // 1/9.
        smoothWin = new double[this.halfWidth * 2 + 1];
        double halfValue = 1. / (this.halfWidth + 1);
        for (int i = 0; i < this.halfWidth; i++) {
            smoothWin[i] = (i + 1) * halfValue;
            smoothWin[this.halfWidth * 2 - i] = (i + 1) * halfValue;
        }
        smoothWin[this.halfWidth] = 1.0;

        this.log2Size = initTables(this.fftSize);
    }

    /**
     * Returns log2 of size, rounded up, after filling the bit-reversal permutation and the sin/cos
     * tables for angles 2πj/size. For size 512 it returns 9, and with size 8, index 1 maps to 4.
     */
    private int initTables(int size) {
        int l2size = 0;
        int total = 1;
        while (total < size) {
            l2size++;
            total *= 2;
        }

        for (int i = 0; i < size; ++i) {
            bitRev[i] = 0;
            int x = i;
            for (int k = 0; k < l2size; ++k) {
                bitRev[i] <<= 1;
                bitRev[i] |= x & 1;
                x >>= 1;
            }
        }

        int halfSize = size >> 1;
        double baseTheta = 6.2831852 / size;
        for (int j = 0; j < halfSize; ++j) {
            double theta = baseTheta * j;
            sinTable[j] = Math.sin(theta);
            cosTable[j] = Math.cos(theta);
        }
        return l2size;
    }

    /**
     * In-place iterative radix-2 transform of a real input: samples are scattered to bit-reversed
     * slots with zero imaginary part. Each stage then doubles the butterfly span l2i and halves
     * the twiddle stride sin_dif. It assumes fftSize is a power of two.
     */
    private void fft(double[] src, double[] real, double[] imag) {
        for (int i = 0; i < fftSize; i++) {
            real[bitRev[i]] = src[i];
            imag[bitRev[i]] = 0.0;
        }
        int l2i = 1;
        int sin_dif = fftSize / 2;
        for (int r = 1; r <= log2Size; ++r) {
            int index = 0;
            int indexDif = index + l2i;
            for (int j = 0; j < sin_dif; ++j) {
                for (int k = 0; k < l2i; ++k) {
                    // (t1, t2) is the odd element multiplied by cos θ − i sin θ.
                    double t1 = real[indexDif] * cosTable[k * sin_dif] + imag[indexDif] * sinTable[k * sin_dif];
                    double t2 = imag[indexDif] * cosTable[k * sin_dif] - real[indexDif] * sinTable[k * sin_dif];
                    real[indexDif] = real[index] - t1;
                    imag[indexDif] = imag[index] - t2;
                    real[index] = t1 + real[index];
                    imag[index] = t2 + imag[index];
                    indexDif++;
                    index++;
                }
                index = indexDif;
                indexDif += l2i;
            }
            sin_dif >>= 1;
            l2i <<= 1;
        }
    }

    /**
     * Frames start every hopSize while a whole frame fits strictly inside length. The return value
     * is the first unprocessed start, i.e. samples consumed. With length 1600, frame 400 and hop
     * 160, frames start at 0 through 1120 (8 frames) and 1280 is returned.
     */
    private int processFrames(boolean firstInit, short[] pcm, int length, int[] resultCount) {
        int posStartIndex = 0;
        int quiteCount = 0;
        int voiceCount = 0;
        int frameCount = 0;

        while (posStartIndex + frameSize < length) {
            int i, j, k, n;
            double sum;
            frameCount++;
            double eSum = 0., energyDb;
            for (i = 0; i < frameSize; i++) {
                double tmp = pcm[i + posStartIndex];
                windowed[i] = tmp * window[i];
                eSum += tmp * tmp;
            }

            // Mean power in dB; the epsilon keeps log10 finite on digital silence, giving about
            // -156.5 dB.
            energyDb = 10 * Math.log10(eSum / frameSize + 2.2204e-16);

            fft(windowed, real, imag);

            power[0] = 0;
            for (i = 1; i < halfBins; i++) {
                power[i] = real[i] * real[i] + imag[i] * imag[i];
            }

            // The three loops cover the left edge, interior and right edge; at the edges the
            // window is cut off and the result renormalised by the weights actually used.
            for (i = 1; i < halfWidth; i++) {
                smoothPower[i] = 0;
                sum = 0;
                for (j = 0; j <= halfWidth + i; j++) {
                    smoothPower[i] += power[j] * smoothWin[j - i + halfWidth];
                    sum += smoothWin[j - i + halfWidth];
                }
                smoothPower[i] /= sum;
            }
            for (i = halfWidth; i < halfBins - 1 - halfWidth; i++) {
                smoothPower[i] = 0;
                sum = 0;
                for (j = i - halfWidth; j <= halfWidth + i; j++) {
                    smoothPower[i] += power[j] * smoothWin[j - i + halfWidth];
                    sum += smoothWin[j - i + halfWidth];
                }
                smoothPower[i] /= sum;
            }
            for (i = halfBins - 1 - halfWidth; i < halfBins - 1; i++) {
                smoothPower[i] = 0;
                sum = 0;
                for (j = i - halfWidth; j < halfBins; j++) {
                    smoothPower[i] += power[j] * smoothWin[j - i + halfWidth];
                    sum += smoothWin[j - i + halfWidth];
                }
                smoothPower[i] /= sum;
            }

            // The first initFrames frames of a first call average the smoothed spectrum into all
            // three estimates and are counted as neither voice nor silence.
            if (firstInit && frameCount <= initFrames) {
                for (n = 0; n < halfBins; n++) {
                    noiseFloor[n] += smoothPower[n] / initFrames;
                    minTrack[n] += smoothPower[n] / initFrames;
                    prevNoise[n] += smoothPower[n] / initFrames;
                }
            } else {
                for (k = 0; k < halfBins; k++) {
                    noiseFloor[k] = smoothCoef * noiseFloor[k] + (1 - smoothCoef) * smoothPower[k];
                }

                for (int b = 0; b < halfBins; b++) {
                    // Below the noise floor the minimum rises slowly toward a trend-compensated
                    // value; otherwise it snaps down to the floor.
                    if (minTrack[b] < noiseFloor[b]) {
                        minTrack[b] = riseCoef * minTrack[b] +
                                (1 - riseCoef) * (noiseFloor[b] - decayCoef * prevNoise[b]) / (1 - decayCoef);
                    } else {
                        minTrack[b] = noiseFloor[b];
                    }
                }

                for (k = 0; k < halfBins; k++) {
                    // A smoothed noiseFloor/minTrack ratio: it stays near 1 for steady noise and
                    // grows when power rises above the tracked minimum.
                    ratio[k] = varCoef * ratio[k] + (1 - varCoef) * (noiseFloor[k] / (minTrack[k] + 2.2204e-16));
                }
                Arrays.fill(bandEnergy, 0);
                // Band 0 starts at bin 1 to skip DC, and the top band stops before the Nyquist
                // bin.
                for (k = 1; k < bin2k; k++) {
                    if (ratio[k] >= lowThresh) {
                        bandEnergy[0] += 1;
                    }
                }
                for (k = bin2k; k < bin4k; k++) {
                    if (ratio[k] >= midThresh) {
                        bandEnergy[1] += 1;
                    }
                }
                for (k = bin4k; k < bin6k; k++) {
                    if (ratio[k] >= highThresh) {
                        bandEnergy[2] += 1;
                    }
                }
                for (k = bin6k; k <= halfBins - 2; k++) {
                    if (ratio[k] >= topThresh) {
                        bandEnergy[3] += 1;
                    }
                }
                boolean high = false;
                // Flags frames where at least half of all bins above 4 kHz pass their thresholds.
                if ((bandEnergy[2] + bandEnergy[3]) / (halfBins - 1 - bin4k) >= 0.5) {
                    high = true;
                }
                // Converts counts to fractions; with the 512/16000 values above, the divisors are
                // 63, 64, 64 and 64.
                bandEnergy[0] /= (bin2k - 1);
                bandEnergy[1] /= (bin4k - bin2k);
                bandEnergy[2] /= (bin6k - bin4k);
                bandEnergy[3] /= (halfBins - 1 - bin6k);
                int passFrequency = 0;
                for (k = 0; k < 4; k++) {
                    if (bandEnergy[k] >= 0.3) {
                        passFrequency += 1;
                    }
                }
                // The energy gate overrides the spectral test, so quiet frames count as silent
                // even when bands pass.
                if (energyDb < minEnergyDb) {
                    quiteCount++;
                } else if (passFrequency >= 1 || high) {
                    voiceCount++;
                } else {
                    quiteCount++;
                }
                // The next frame's minimum update needs this frame's noise floor.
                System.arraycopy(noiseFloor, 0, prevNoise, 0, halfBins);
            }
            posStartIndex += hopSize;
        }
        resultCount[0] = quiteCount;
        resultCount[1] = voiceCount;
        return posStartIndex;
    }

    /**
     * Null or empty input returns 0 and leaves result unchanged; otherwise frameSamples is the
     * hop, which callers multiply by frame counts.
     */
    public int process(boolean firstInit, short[] pcm, int length, VadResult result) {
        int offset = 0;
        if (pcm != null && length != 0) {
            resultCounts[0] = resultCounts[1] = 0;
            offset = processFrames(firstInit, pcm, length, resultCounts);
            int quiteFrame = resultCounts[0];
            int voiceFrame = resultCounts[1];
            result.silenceCount = quiteFrame;
            result.voiceCount = voiceFrame;
            result.frameSamples = hopSamples;
        }
        return offset;
    }

    /**
     * Counts from the latest process call; frameSamples converts a frame count into samples.
     */
    public static class VadResult {
        public int silenceCount;
        public int voiceCount;
        public long frameSamples;
    }
}
