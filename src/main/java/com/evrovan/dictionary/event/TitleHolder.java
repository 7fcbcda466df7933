/*
 * Holder for one title string, exposed through a getter and setter; it is null until set.
 */
package com.evrovan.dictionary.event;

public class TitleHolder {
    String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
