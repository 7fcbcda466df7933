/*
 * Sends one analytics record each time a glossary entry is opened.
 */
package com.evrovan.dictionary.home.mine.glossary;

import com.evrovan.dictionary.datareport.BaseDataReporter;

public class GlossaryReporter extends BaseDataReporter{
    public void buildHead(){
        session.report(buildRecord("6", "22"));
    }
}
