/*
 * Generic holder for a mutable payload and an int code; each constructor sets at most one of them.
 */
package com.evrovan.dictionary.event;

public class Box<T> {
    public T payload;
    public int code;

    public Box(int code) {
        this.code = code;
    }

    public Box(T payload) {
        this.payload = payload;
    }

    public Box() {

    }

    public void setPayload(T payload) {
        this.payload = payload;
    }
}
