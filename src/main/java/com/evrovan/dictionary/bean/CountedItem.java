/*
 * Holds a title, subtitle, count and last-updated time.
 */
package com.evrovan.dictionary.bean;

public class CountedItem {
    /**
     * title and lastUpdated can be set but have no getters.
     */
    String title;
    String subtitle;
    /**
     * count and lastUpdated start at 0 until their setters are called.
     */
    int count = 0;
    long lastUpdated = 0;

    public CountedItem() {
    }

    public void setLastUpdated(long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
