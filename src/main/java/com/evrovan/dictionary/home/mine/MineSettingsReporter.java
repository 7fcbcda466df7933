/*
 * Each call appends one record to the inherited session under group 7, with code 51, 52 or 53
 * depending on which method runs.
 */
package com.evrovan.dictionary.home.mine;

import com.evrovan.dictionary.datareport.BaseDataReporter;

public class MineSettingsReporter extends BaseDataReporter {
    public void buildHead() {
        session.add(buildRecord("7", "51"));
    }

    public  void timestamp() {
        session.add(buildRecord("7", "52"));
    }

    public void reportThirdOption() {
        session.add(buildRecord("7", "53"));
    }
}
