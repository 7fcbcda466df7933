/*
 * Appends translation-screen records to the inherited session. reportTranslateOpen is the only
 * method that carries the query, as a headed record. The others, including buildHead and
 * timestamp, add fixed records with no extra value.
 */
package com.evrovan.dictionary.translate.report;

import com.evrovan.dictionary.datareport.BaseDataReporter;

public class TranslateReporter extends BaseDataReporter {

    public void reportTranslateOpen(final String query) {
        session.addRecord(buildHeadedRecord("1", "62", query));
    }

    public void buildHead() {
        session.addRecord(buildRecord("1", "101"));
    }

    public void timestamp() {
        session.addRecord(buildRecord("1", "112"));
    }

    public void reportTranslateCopy() {
        session.addRecord(buildRecord("1", "102"));
    }

    public void reportTranslateRetry() {
        session.addRecord(buildRecord("1", "113"));
    }

    public void reportTranslateShare() {
        session.addRecord(buildRecord("1", "65"));
    }
}
