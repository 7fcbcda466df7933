/*
 * buildHead appends one record, group 6 with code 10, to the inherited session.
 */
package com.evrovan.dictionary.home.mine;

import com.evrovan.dictionary.datareport.BaseDataReporter;

public class ProfileReporter extends BaseDataReporter {
    public void buildHead() {
        session.add(buildRecord("6", "10"));
    }
}
