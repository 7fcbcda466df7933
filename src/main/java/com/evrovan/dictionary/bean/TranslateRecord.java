package com.evrovan.dictionary.bean;

import com.evrovan.dictionary.edit.HistoryType;

import java.io.Serializable;

/**
 * 翻译记录
 */
public class TranslateRecord extends BaseTranslate implements HistoryType, Serializable {

    public TranslateRecord() {
    }

    public TranslateRecord(String originalText, String fromLanguage, String toLanguage, String translatedText, int status) {
        super(originalText, fromLanguage, toLanguage, translatedText, status);
    }


    @Override
    public int getType() {
        // History type 12, which HistoryWord's 13 avoids.
        return 12;
    }

    @Override
    public boolean equals(Object obj) {
        // Any object that is not a TranslateRecord throws ClassCastException here, and a null
        // originalText throws NullPointerException. hashCode is not overridden.
        return obj != null && ((TranslateRecord) obj).getOriginalText().equals(this.getOriginalText());
    }
}
