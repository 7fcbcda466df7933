/*
 * Holds one synthesized segment: its wave bytes, per-character PCM lengths and the characters,
 * which PlayerHandler passes to the listener.
 */
package com.evrovan.tts.offline;

public class SynthesizerData {
    public byte[] wavData;
    public short[] sylLen;                    // 待合成文本中每个字的pcm长度
    public float[] sylLenf;                    // 待合成文本中每个字的pcm长度
    public String[] curChars;                // 当前合成的字

    public SynthesizerData(byte[] wavData, short[] sylLen, String[] curChars) {
        this.wavData = wavData;
        this.sylLen = sylLen;
        this.curChars = curChars;
    }
}
