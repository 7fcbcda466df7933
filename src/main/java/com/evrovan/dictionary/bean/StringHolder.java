/*
 * Holds one String value, which stays null until setValue is called.
 */
package com.evrovan.dictionary.bean;

public class StringHolder {
    String value;

    public StringHolder() {
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
