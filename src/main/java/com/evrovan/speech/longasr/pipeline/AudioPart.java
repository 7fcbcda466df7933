package com.evrovan.speech.longasr.pipeline;

/**
 * AudioPart represents a segment of speech audio data.
 * This can be a complete sentence or a portion of a longer utterance.
 */
public class AudioPart {
    /**
     * Flags are bit values and can be combined, e.g. 2|4 = 6 for the last part of the stream.
     */
    public static final int FLAG_IS_END_OF_SPEECH = 2;
    public static final int FLAG_IS_START_OF_SPEECH = 1;
    public static final int FLAG_IS_SENTENCE_FINAL = 4;
    /**
     * The chunker passes the sentence start time as this ID.
     */
    private final long sentenceId;
    private final int partSeq;
    private final int flags;
    private final int durationMillis;
    private final byte[] data;
    private final long timestampMillis;
    private final long startMillis;

    /**
     * Constructor for AudioPart.
     * @param sentenceId A unique ID for the entire sentence/utterance.
     * @param partSeq A sequence ID for this part of the sentence (starts from 1).
     * @param flags Special markers (e.g., end-of-speech).
     * @param data The audio data for this part.
     * @param durationMillis The elapsed time of the sentence up to this part in milliseconds.
     * @param timestampMillis The unique timestamp of the sentence in milliseconds.
     * @param startMillis The start time of the speech segment in milliseconds.
     */
    public AudioPart(final long sentenceId, final int partSeq, final int flags, final byte[] data, final int durationMillis, final long timestampMillis, final long startMillis) {
        this.sentenceId = sentenceId;
        this.partSeq = partSeq;
        this.flags = flags;
        // Null data becomes an empty array, so getData never returns null.
        this.data = (data == null) ? new byte[0] : data;
        this.durationMillis = durationMillis;
        this.timestampMillis = timestampMillis;
        this.startMillis = startMillis;
    }

    /**
     * Gets the unique ID for this sentence.
     * @return The sentence ID.
     */
    public long getSentenceId() {
        return sentenceId;
    }

    /**
     * Gets the part sequence ID, which starts from 1.
     * @return The part sequence ID.
     */
    public int getPartSeq() {
        return partSeq;
    }

    /**
     * Gets the audio data for this part.
     * @return The byte array of audio data.
     */
    public byte[] getData() {
        // The array is returned without a copy; changes to it are seen by every holder of the
        // part.
        return this.data;
    }


    /**
     * Checks if this part is marked as the end of the speech.
     * @return true if it is the end of the speech, false otherwise.
     */
    public boolean isEndOfSpeech() {
        // True only for the last part of a sentence, which holds its final bytes.
        return (flags & FLAG_IS_END_OF_SPEECH) != 0;
    }

    /**
     * Checks if this part is marked as the final part of the whole audio stream.
     * @return true if it is the final part, false otherwise.
     */
    public boolean isSentenceFinal() {
        // Set only together with the end-of-speech flag when the recording stream ends.
        return (flags & FLAG_IS_SENTENCE_FINAL) != 0;
    }

    /**
     * Gets the elapsed time of the sentence up to this part in milliseconds.
     * @return The duration in milliseconds.
     */
    public int getDurationMillis() {
        return durationMillis;
    }

    /**
     * Gets the unique timestamp of the sentence.
     * @return The timestamp in milliseconds.
     */
    public long getTimestampMillis() {
        return this.timestampMillis;
    }

    /**
     * Gets the start time of the speech segment in milliseconds.
     * @return The start time.
     */
    public long getStartMillis() {
        return this.startMillis;
    }

    @Override
    public String toString() {
        return "sentenceID:" + this.sentenceId + ",mPartSeq:" + this.partSeq + ",mFlag:" + this.flags;
    }
}
