/*
 * Implements HistoryType with a fixed type of 13 and carries no data.
 */
package com.evrovan.dictionary.bean;

import com.evrovan.dictionary.edit.HistoryType;

public class HistoryWord implements HistoryType {
    @Override
    public int getType() {
        return 13;
    }
}
