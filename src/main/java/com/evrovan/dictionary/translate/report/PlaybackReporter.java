/*
 * Appends playback records to the inherited session: buildHead writes the "100" record and
 * timestamp writes the "103" record.
 */
package com.evrovan.dictionary.translate.report;

import com.evrovan.dictionary.datareport.BaseDataReporter;

public class PlaybackReporter extends BaseDataReporter {

    public void buildHead() {
        session.addRecord(buildRecord("1", "100"));
    }

    public void timestamp() {
        session.addRecord(buildRecord("1", "103"));
    }
}
