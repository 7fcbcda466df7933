/*
 * Appends subtitle records to the inherited session. buildHead writes "125" before "120". A click
 * builds a full record and a finish builds a headed record, each carrying the query.
 */
package com.evrovan.dictionary.translate.report;

import com.evrovan.dictionary.datareport.BaseDataReporter;

public class SubtitleReporter extends BaseDataReporter {

    public void buildHead() {
        session.addRecord(buildRecord("1", "125"));
        session.addRecord(buildRecord("1", "120"));
    }

    public void reportSubtitleClick(final String query) {
        session.addRecord(buildFullRecord("1", "121", query));
    }

    public void reportSubtitleFinish(final String query) {
        session.addRecord(buildHeadedRecord("1", "122", query));
    }
}
