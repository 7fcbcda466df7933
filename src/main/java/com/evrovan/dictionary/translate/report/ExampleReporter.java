/*
 * Appends records to the inherited session: buildHead writes "60" and then, through timestamp,
 * "65"; reportExampleClick writes a full "61" record with the query.
 */
package com.evrovan.dictionary.translate.report;

import com.evrovan.dictionary.datareport.BaseDataReporter;

public class ExampleReporter extends BaseDataReporter {
    public void buildHead() {
        session.addRecord(buildRecord("1", "60"));
        timestamp();
    }

    private void timestamp() {
        session.addRecord(buildRecord("1", "65"));
    }

    public void reportExampleClick(final String query) {
        session.addRecord(buildFullRecord("1", "61", query));
    }
}
