/*
 * A titled group of example entries, each wrapping a single text string.
 */
package com.evrovan.dictionary.translate.model;

import java.util.List;

public class ExampleGroup {
    private String title;
    private List<ExampleItem> items;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<ExampleItem> getItems() {
        return items;
    }

    public void setItems(List<ExampleItem> items) {
        this.items = items;
    }

    /**
     * Delegates to the item list, so the title never appears, and unset items throw
     * NullPointerException.
     */
    @Override
    public String toString() {
        return items.toString();
    }

    public static class ExampleItem {
        String text;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            // Returns the raw text, which is null until setText is called.
            return text;
        }
    }
}
