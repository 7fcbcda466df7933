/*
 * An ArrayList with a cursor moved one step by next and previous; current is null while the cursor
 * lies outside the list.
 */
package com.valsaro.player.model;

import java.util.ArrayList;

/**
 * A list of items with a cursor on the one playing.
 */
public class PlayList<T> extends ArrayList<T> {

    private int index = 0;

    public void setIndex(int index) {
        this.index = index;
    }

    public T current() {
        return index >= 0 && index < size() ? get(index) : null;
    }

    public boolean hasNext() {
        return index + 1 < size();
    }

    public T next() {
        index++;
        return current();
    }

    public boolean hasPrevious() {
        // Also true one past the end, where previous lands on the last item.
        return index > 0 && index <= size();
    }

    public T previous() {
        index--;
        return current();
    }

    @Override
    public void clear() {
        super.clear();
        index = 0;
    }
}
