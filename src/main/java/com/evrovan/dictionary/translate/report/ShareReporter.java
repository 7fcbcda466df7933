/*
 * Appends the single "111" record to the inherited session when buildHead is called.
 */
package com.evrovan.dictionary.translate.report;

import com.evrovan.dictionary.datareport.BaseDataReporter;

public class ShareReporter extends BaseDataReporter {
    public void buildHead() {
        session.addRecord(buildRecord("1", "111"));
    }
}
