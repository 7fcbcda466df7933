/*
 * Appends word records to the inherited session: fixed "50" and "51" records from buildHead and
 * timestamp, and a headed "75" record that carries the selection.
 */
package com.evrovan.dictionary.translate.report;

import com.evrovan.dictionary.datareport.BaseDataReporter;

public class WordReporter extends BaseDataReporter {
    public void buildHead() {
        session.addRecord(buildRecord("1", "50"));
    }

    public void timestamp() {
        session.addRecord(buildRecord("1", "51"));
    }

    public void reportWordSelect(final String selection) {
        session.addRecord(buildHeadedRecord("1", "75", selection));
    }
}
