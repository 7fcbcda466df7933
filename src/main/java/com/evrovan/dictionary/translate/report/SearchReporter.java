/*
 * Appends search records to the inherited session. buildHead writes the fixed "140" record.
 * reportSearchInput builds a full record with the query. The result, select, feedback and close
 * methods each build a headed record around the selection under their own code.
 */
package com.evrovan.dictionary.translate.report;

import com.evrovan.dictionary.datareport.BaseDataReporter;

public class SearchReporter extends BaseDataReporter {
    public void buildHead() {
        session.addRecord(buildRecord("1", "140"));
    }

    public void reportSearchInput(final String query) {
        session.addRecord(buildFullRecord("1", "141", query));
    }

    public void reportSearchResult(final String selection) {
        session.addRecord(buildHeadedRecord("1", "142", selection));
    }

    public void reportSearchSelect(final String selection) {
        session.addRecord(buildHeadedRecord("1", "145", selection));
    }

    public void reportSearchFeedback(final String selection) {
        session.addRecord(buildHeadedRecord("1", "152", selection));
    }

    public void reportSearchClose(final String selection) {
        session.addRecord(buildHeadedRecord("1", "153", selection));
    }
}
