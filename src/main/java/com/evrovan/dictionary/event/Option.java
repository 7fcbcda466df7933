/*
 * Mutable pair of an int priority and a visibility flag, both set by the constructor.
 */
package com.evrovan.dictionary.event;

public class Option {
    public int priority;
    public boolean visible = false;

    public Option(int priority, boolean visible) {
        this.priority = priority;
        this.visible = visible;
    }
}
