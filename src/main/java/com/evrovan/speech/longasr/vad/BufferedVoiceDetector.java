/*
 * Buffers incoming 16-bit PCM, runs spectral voice detection over it and hands voiced audio to a
 * listener in chunk-aligned segments. process() calls feed(), which appends input to rawBuffer,
 * analyses at most the samples left before the max-wait limit and updates the shared VadState.
 * Before voice starts, the consumed samples are kept in voiceBuffer as pre-roll. On the first
 * voiced feed that pre-roll moves into pcmBuffer, and later samples go straight there. process()
 * then picks the output flags, drains pcmBuffer through allocateOutput and resets the per-segment
 * state after each output.
 */
package com.evrovan.speech.longasr.vad;

import com.evrovan.speech.longasr.util.BufferPools;
import com.evrovan.speech.longasr.util.BufferProvider;
import com.evrovan.speech.longasr.util.BufferProviders;
import com.evrovan.speech.longasr.util.CircularBuffer;
import com.evrovan.speech.longasr.util.LogUtil;

public class BufferedVoiceDetector implements VoiceDetector {
    /**
     * Reused on every feed; when a feed analyses zero samples the engine leaves it untouched, so
     * updateState sees the previous counts.
     */
    private final SpectralVad.VadResult result = new SpectralVad.VadResult();
    private final long maxWaitSamples;
    private final long noVoiceTimeoutSamples;
    private final int chunkSize;
    private final EndChecker checker;

    private final CircularBuffer rawBuffer;
    private final short[] rawChunk;
    private final VadState state;
    private final CircularBuffer voiceBuffer;
    private final CircularBuffer pcmBuffer;
    private final short[] voiceChunk;

    private SpectralVad engine;
    private final BufferProvider allocator;
    private long totalSamples;

    public BufferedVoiceDetector(SpectralVad engine, int sampleRate, long maxWaitMillis, int pcmSize, int chunkSize,
                                 int rawSize, int voiceSize, long noVoiceTimeoutMillis, EndChecker checker, long totalSamples, boolean isPrerollProxy) {
        this.engine = engine;
        // Milliseconds become samples by multiplying before dividing, e.g. 5000 ms at 16000 Hz
        // gives 80000 samples.
        this.noVoiceTimeoutSamples = noVoiceTimeoutMillis * sampleRate / 1000;
        this.checker = checker;
        this.state = new VadState();
        this.rawBuffer = new CircularBuffer(rawSize, (short) 0);
        this.rawChunk = new short[rawSize];
        this.voiceBuffer = new CircularBuffer(voiceSize, (short) 0);
        this.voiceChunk = new short[voiceSize];
        this.chunkSize = chunkSize;
        this.pcmBuffer = new CircularBuffer(pcmSize, (short) 0);
        this.maxWaitSamples = maxWaitMillis * sampleRate / 1000;
        this.totalSamples = totalSamples;
        allocator = isPrerollProxy ? new BufferProviders.ShortBufferProvider() : new BufferPools.ShortBufferPool(pcmSize);
    }

    /**
     * Drains the whole pre-roll collected in voiceBuffer into pcmBuffer and returns the count
     * written, which becomes tailLen.
     */
    private int extractVoice() throws VadException {
        int len = voiceBuffer.read(voiceChunk, 0, voiceBuffer.size());
        return pcmBuffer.write(voiceChunk, 0, len);
    }

    private int appendVoice(short[] data, int len) throws VadException {
        return pcmBuffer.write(data, 0, len);
    }

    /**
     * Any voiced frame zeroes silenceLen; otherwise it grows by the frames counted times the hop,
     * e.g. 3 silent frames at hop 160 add 480. justStarted is true only on the first voiced feed.
     * After that the checker decides foundVoice; before it, consumed samples build toward the
     * no-voice timeout.
     */
    private void updateState(SpectralVad.VadResult result, int len, VadState newState) {
        newState.voiced = result.voiceCount > 0;
        if (newState.voiced) {
            newState.silenceLen = 0;
        } else {
            newState.silenceLen += (result.silenceCount + result.voiceCount) * result.frameSamples;
        }
        newState.justStarted = newState.voiced && !newState.started;
        newState.started |= newState.voiced;
        if (newState.started) {
            newState.foundVoice = checker.shouldEnd(newState);
        } else {
            newState.waitSamples += len;
            newState.reachedWait = newState.waitSamples >= noVoiceTimeoutSamples;
        }
    }

    private boolean feed(short[] pcm) throws VadException {
        boolean firstInit;
        // A short write means rawBuffer cannot hold the chunk, so the call fails instead of
        // dropping audio.
        if (rawBuffer.write(pcm, 0, pcm.length) != pcm.length) {
            throw new VadException("Vad raw buffer overrun!");
        }

        // remain is what the segment may still grow by. With maxWait 480000 and voiceLen 475000,
        // remain is 5000; if rawBuffer holds 6000, force is true and only 5000 samples are
        // analysed.
        long remain = Math.max(0, maxWaitSamples - state.voiceLen);
        boolean force = remain <= rawBuffer.size();

        int lenToPeek = (int) Math.min(remain, rawBuffer.size());

        rawBuffer.peek(rawChunk, 0, lenToPeek);

        // Only the first feed since a reset that cleared feedCount tells the engine to seed its
        // noise estimate.
        firstInit = (++state.feedCount == 1);
        // len is the number of samples the engine's frames consumed; the unfinished overlap stays
        // in rawBuffer for the next feed.
        int len = engine.process(firstInit, rawChunk, lenToPeek, result);

        updateState(result, len, state);

        if (state.started) {
            boolean justStarted = state.voiced && state.justStarted;
            if (justStarted) {
                // The pre-roll goes ahead of the current samples, and tailLen lets process() move
                // voiceStart back over it.
                int tail = extractVoice();
                state.tailLen = tail;
                state.voiceLen += tail;
            }
            len = appendVoice(rawChunk, len);
            state.voiceLen += len;
        } else {
            bufferVoice(rawChunk, len);
        }
        // Only consumed samples are dropped, so frames that span two calls are analysed whole.
        rawBuffer.skip(len);
        return force;
    }

    /**
     * Rounds the buffered amount to a multiple of alignSize, down normally and up when forced.
     * With 2500 samples and align 1024, it gives 2048 (452 stay buffered) or 3072 forced, of which
     * only 2500 are read. It returns null when nothing qualifies, e.g. 500 samples unforced.
     */
    private short[] allocateOutput(int alignSize, boolean force) {
        int dataLen;
        int size = pcmBuffer.size();
        if (size <= 0) {
            dataLen = 0;
        } else {
            int remain = size % alignSize;
            if (remain != 0) {
                if (force) {
                    dataLen = size - remain + alignSize;
                } else {
                    dataLen = size - remain;
                }
            } else {
                dataLen = size;
            }
        }
        if (dataLen <= 0) {
            return null;
        }
        short[] data = (short[]) allocator.acquire(dataLen);
        pcmBuffer.read(data, 0, Math.min(dataLen, size));
        return data;
    }

    private void bufferVoice(short[] pcm, int len) {
        voiceBuffer.forceWrite(pcm, 0, len);
    }

    @Override
    public void process(short[] pcm, int flag, VadListener listener, Object data) {
        boolean finished, force, vadOut;
        int length = pcm.length;
        // Taken before feed so voiceStart can be traced back to the first sample that was still
        // buffered.
        int rawLen = rawBuffer.size();
        try {
            force = feed(pcm);
            totalSamples += length;
        } catch (VadException e) {
            e.printStackTrace();
            listener.onError(-1, e, data);
            return;
        }
        VadState newState = state;
        LogUtil.log("vad result, raw len:" + (rawLen + length) +
                ",found voice len:" + newState.voiceLen + ",begin wait sample:" + newState.waitSamples);
        // input flag bit 0 marks the final chunk
        finished = (flag & 1) != 0;
        vadOut = newState.foundVoice || finished || force || newState.reachedWait;
        if (!newState.started) {
            if (newState.reachedWait || finished) {
                listener.onNoVoiceFound(finished, data);
                vadOut = true;
            }
        } else {
            // output flags: 1 voice start, 2 segment out, 4 final chunk
            int type = 0;
            if (newState.justStarted) {
                type = 1;
                // With totalSamples 32000 after this chunk, length 1600, rawLen 400 and tailLen
                // 2000, voiceStart is 32000-1600-400-2000 = 28000.
                newState.voiceStart = totalSamples - length - rawLen - newState.tailLen;
            }
            if (vadOut) {
                type |= 2;
            }
            if (finished) {
                type |= 4;
            }
            short[] out = allocateOutput(chunkSize, vadOut);
            // The end index is inclusive, hence the -1.
            listener.onNewVoiceData(out == null ? new short[0] : out, type, newState.voiceStart, newState.voiceStart + newState.voiceLen - 1, data);
        }

        if (vadOut) {
            // A forced split keeps feedCount so the noise estimate is not re-seeded; other outputs
            // clear it. No buffer is cleared here.
            state.reset(force);
        }

        // input flag bit 1 requests a full reset
        if ((flag & 2) != 0) {
            reset(-1);
        }
    }

    /**
     * A negative argument keeps the running sample counter. Clearing feedCount makes the next feed
     * pass firstInit to the engine.
     */
    public void reset(int totalSamples) {
        if (totalSamples >= 0) {
            this.totalSamples = totalSamples;
        }
        rawBuffer.clear();
        voiceBuffer.clear();
        pcmBuffer.clear();
        state.reset(false);
    }

    /**
     * Consulted on every feed after voice has started; returning true emits the segment.
     */
    public interface EndChecker {
        boolean shouldEnd(VadState vadState);
    }

    public static class VadException extends Exception {
        public VadException(String message) {
            super(message);
        }
    }
}
