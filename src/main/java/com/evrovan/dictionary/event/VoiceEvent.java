/*
 * Mutable holder of a mode, an index and a ratio.
 */
package com.evrovan.dictionary.event;

/**
 * index starts at -1 and ratio at 0, while mode keeps its default of 0.
 */
public class VoiceEvent {
    public int mode;
    public int index = -1;
    public double ratio = 0;
}
