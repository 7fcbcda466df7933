/*
 * Queues analytics records for the long-sentence translation page into the inherited session, each
 * under page "5" with an event code. Bare events use buildRecord, and events carrying typed text
 * or a time use buildHeadedRecord. Stay duration alone uses buildFullRecord. Bare events also log
 * a description under "Data_Handler", while the input-carrying ones queue silently. Method names
 * don't always match their events: buildHead records the text-box click (10) and timestamp records
 * the page view (40).
 */
package com.evrovan.dictionary.home.trans;

import com.evrovan.dictionary.datareport.BaseDataReporter;
import com.evrovan.dictionary.utils.LogHelper;

public class TransDataReporter extends BaseDataReporter{

    public void buildHead() {
        session.add(buildRecord("5", "10"));
        LogHelper.logError("Data_Handler", "翻译长句页面文本框点击");
    }

    public void timestamp() {
        session.add(buildRecord("5", "40"));
        LogHelper.logError("Data_Handler", "翻译长句页面PV");
    }

    public void reportVoiceStop(String time) {
        // The time arrives already formatted as a string; the presenter passes elapsed
        // milliseconds.
        session.add(buildHeadedRecord("5", "111", time));
        LogHelper.logError("Data_Handler", "长句语音停留=" + time);
    }

    public void reportStayDuration(String time) {
        // Only event 41 goes through buildFullRecord; every other timed or text event uses
        // buildHeadedRecord.
        session.add(buildFullRecord("5", "41", time));
        LogHelper.logError("Data_Handler", "翻译长句页面停留时长="+time);
    }

    public void reportTranslating() {
        session.add(buildRecord("5", "71"));
        LogHelper.logError("Data_Handler", "翻译长句页面文本英译中");
    }

    public void reportTranslateCall(String input) {
        // Events 50, 53, 59, 116 and 94 carry the user's input and are queued without a log line.
        session.add(buildHeadedRecord("5", "50", input));
    }

    public void reportChineseTranslate(String input) {
        session.add(buildHeadedRecord("5", "53", input));
    }

    public void reportWordSearch(String input) {
        session.add(buildHeadedRecord("5", "59", input));
    }

    public void reportToEnglishClick() {
        session.add(buildRecord("5", "70"));
        LogHelper.logError("Data_Handler", "翻译长句页面文本中译英");
    }

    public void reportVoiceButtonClick() {
        session.add(buildRecord("5", "100"));
        LogHelper.logError("Data_Handler", "翻译长句页面语音按钮点击");
    }

    public void reportVoiceToEnglish() {
        session.add(buildRecord("5", "112"));
        LogHelper.logError("Data_Handler", "翻译长句页面语音英译中");
    }

    public void reportVoiceToChinese() {
        session.add(buildRecord("5", "113"));
        LogHelper.logError("Data_Handler", "翻译长句页面语音中译英");
    }

    public void reportDeleteClick() {
        session.add(buildRecord("5", "11"));
        LogHelper.logError("Data_Handler", "翻译长句页面删除文字按扭");
    }

    public void reportVoicePageView() {
        session.add(buildRecord("5", "110"));
        LogHelper.logError("Data_Handler", "长句语音PV=");
    }

    public void reportTranslateSubmit(String input) {
        session.add(buildHeadedRecord("5", "116", input));
    }

    public void reportSearch(String input) {
        session.add(buildHeadedRecord("5", "94", input));
    }

}
