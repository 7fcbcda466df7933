/*
 * Mutable pair of strings with getters and setters; it keeps Object's identity-based equals and
 * hashCode.
 */
package com.evrovan.dictionary.translate.model;

/**
 * Plain holder of two strings; either may be null.
 */
public class Pair {

    private String first;
    private String second;

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }
}
