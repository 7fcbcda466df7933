package com.valsaro.player.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's image adverts, in display order.
 */
public class AdItemList {

    private final List<AdItem> items = new ArrayList<AdItem>();

    /**
     * Returns the list itself, not a copy, so changes made by callers show in it. It is never
     * null.
     */
    public List<AdItem> getItems() {
        return items;
    }
}
