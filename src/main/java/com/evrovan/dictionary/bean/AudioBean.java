/*
 * Holds one path string for an audio item.
 */
package com.evrovan.dictionary.bean;

public class AudioBean {
    /**
     * Starts as an empty string, so getPath returns null only after setPath(null).
     */
    private String path = "";

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public String toString() {
        return "AudioBean{" +
                "path='" + path + '\'' +
                '}';
    }
}
