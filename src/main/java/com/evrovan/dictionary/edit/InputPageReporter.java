/*
 * Queues analytics records into the inherited session: each public method adds one record built
 * from a fixed pair of code strings, and four of them also write a log line.
 */
package com.evrovan.dictionary.edit;

import com.evrovan.dictionary.datareport.BaseDataReporter;
import com.evrovan.dictionary.utils.LogHelper;

public class InputPageReporter extends BaseDataReporter {


    /**
     * timeCount is passed unchanged as the record's value and appended to the log text.
     */
    public void reportTextStay(String timeCount) {
        session.add(buildFullRecord("1", "19", timeCount));
        LogHelper.logError("Data_Handler", "输入页文本停留时长=" + timeCount);
    }

    public void reportVoiceStay(String timeCount) {
        session.add(buildFullRecord("2", "21", timeCount));
        LogHelper.logError("Data_Handler", "输入页语音停留时长=" + timeCount);
    }

    //中译英埋点
    public void buildHead() {
        LogHelper.logError("Data_Handler", "输入页语音中译英=");
        session.add(buildRecord("2", "31"));
    }

    //英译中埋点
    public void timestamp() {
        session.add(buildRecord("2", "30"));
        LogHelper.logError("Data_Handler", "输入页语音英译中=");
    }

    public void reportVoiceResult(String result) {
        // Uses the headed builder, unlike the other methods, with the result string as its third
        // argument; nothing is logged here.
        session.add(buildHeadedRecord("2", "33", result));
    }

    public void reportVoiceStop() {
        session.add(buildRecord("2", "41"));
    }
}
