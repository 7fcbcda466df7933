/*
 * Appends login records to the inherited session through buildRecord: code 60 from buildHead, and
 * 61 or 62 from reportLoginState for logged in or not, all under group 6.
 */
package com.evrovan.dictionary.home.mine;

import com.evrovan.dictionary.datareport.BaseDataReporter;

public class LoginReporter extends BaseDataReporter {
    public void reportLoginState(boolean isLogin) {
        if (isLogin) {
            session.add(buildRecord("6", "61"));
        } else {
            session.add(buildRecord("6", "62"));
        }
    }

    public void buildHead() {
        session.add(buildRecord("6", "60"));
    }
}
