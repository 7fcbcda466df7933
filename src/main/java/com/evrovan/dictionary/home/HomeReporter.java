/*
 * Each method adds one record, built from a fixed pair of code strings, to the inherited session;
 * nothing is logged or returned.
 */
package com.evrovan.dictionary.home;

import com.evrovan.dictionary.datareport.BaseDataReporter;

public class HomeReporter extends BaseDataReporter {

    public void buildHead() {
        session.add(buildRecord("7", "10"));
    }

    public void timestamp() {
        session.add(buildRecord("7", "20"));
    }

    public void reportMineTabClick() {
        session.add(buildRecord("7", "30"));
    }

    public void reportOfflineClose() {
        session.add(buildRecord("1", "12"));
    }

    public void reportOfflineDownload() {
        session.add(buildRecord("1", "11"));
    }

    public void reportOfflineDialogShown() {
        session.add(buildRecord("1", "13"));
    }
}
