/*
 * Translation record that can be shown in history lists. It has the BaseTranslate fields, a fixed
 * history type and equality based only on the original text.
 */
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
        // Returns 12, different from HistoryWord's 13, so the two HistoryType kinds report
        // different types.
        return 12;
    }

    @Override
    public boolean equals(Object obj) {
        // Records are equal when their originalText matches, including when both are null.
        // hashCode is not overridden.
        if (!(obj instanceof TranslateRecord)) {
            // instanceof is also false for null, and it accepts subclasses of TranslateRecord.
            return false;
        }
        String text = ((TranslateRecord) obj).getOriginalText();
        return text == null ? this.getOriginalText() == null : text.equals(this.getOriginalText());
    }
}
